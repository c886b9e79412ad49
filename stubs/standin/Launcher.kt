// Stand-in launcher: starts the local HTTP stand-in (standin.StandInServer) and then the program, so
// the program's hosts (setting `standin.baseUrl`) point at it. The program's main class is the
// setting `standin.appMain` (default unnamed.MainKt).
package standin

fun main(args: Array<String>) {
    StandInServer.start()
    val mainClass = System.getProperty("standin.appMain", "unnamed.MainKt")
    Class.forName(mainClass).getMethod("main", Array<String>::class.java).invoke(null, args)
}
