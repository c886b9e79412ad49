// Stand-in launcher: starts the local HTTP stand-in (standin.StandInServer) and then the program, so
// the program's hosts (setting `standin.baseUrl`) point at it. The program's main class is
// unnamed.MainKt.
package standin

fun main(args: Array<String>) {
    StandInServer.start()
    Class.forName("unnamed.MainKt").getMethod("main", Array<String>::class.java).invoke(null, args)
}
