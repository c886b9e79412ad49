/*
 * Returns a new DesktopScheduleChangeNotifierImpl as the ScheduleChangeNotifier on each call.
 */
package di

fun CreateScheduleChangeNotifier(): ScheduleChangeNotifier {
    return DesktopScheduleChangeNotifierImpl()
}
