package di

/**
 * Desktop implementation of the schedule change notifier.
 */
actual fun CreateScheduleChangeNotifier(): ScheduleChangeNotifier {
    return DesktopScheduleChangeNotifierImpl()
}
