package alarms

import com.russhwolf.settings.Settings
import common.TimeFormat
import data.alarms.model.AlarmPerformance
import data.artist.model.Performance
import java.awt.SystemTray
import java.awt.Toolkit
import java.awt.TrayIcon
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

/**
 * Desktop builds return the tray-based helper; the settings are read only when an alarm fires, for
 * the time format.
 */
fun createFestivalAlarms(settings: Settings): FestivalAlarmHelper = DesktopFestivalAlarms(settings)

/**
 * Desktop alarms: each alarm is a timer task due at its alarm time. While the program runs, it
 * shows a notification naming the performance when it comes. An alarm already notified, or whose
 * time has passed (it came while the program was closed), is not scheduled.
 */
class DesktopFestivalAlarms(
    private val settings: Settings,
    private val notify: (title: String, message: String) -> Unit = ::showDesktopNotification,
) : FestivalAlarmHelper {

    // Runs as a daemon thread, so pending alarms do not keep the program alive after its windows
    // close. One thread runs every task in turn, so a slow notification delays the alarms due
    // after it.
    private val timer = Timer("festival-alarms", true)
    // The timer thread removes entries while callers add and remove them, hence a concurrent map.
    private val scheduledAlarms = ConcurrentHashMap<String, TimerTask>()

    override fun setAlarm(alarmPerformance: AlarmPerformance) {
        // One schedule per performance: setting it again replaces the earlier time.
        removeAlarm(alarmPerformance.performanceId)
        // The earlier schedule is already gone here, so a notified or past alarm ends up with
        // none. An alarm due at exactly the current millisecond counts as past.
        if (alarmPerformance.isNotified || alarmPerformance.alarmTimeInEpochMillis <= System.currentTimeMillis()) return
        val task = object : TimerTask() {
            override fun run() {
                // The two-argument remove deletes the entry only if it still maps to this task, so
                // a newer task set for the same performance in the meantime stays registered.
                scheduledAlarms.remove(alarmPerformance.performanceId, this)
                // A failure here must not end the timer, which holds every other alarm.
                runCatching {
                    // Read when the alarm fires, so a change of the setting after scheduling still
                    // applies; "12" is the fallback when nothing is stored.
                    val timeFormat = TimeFormat.getTimeFormat(settings.getString("timeFormatSettingKey", "12"))
                    notify(
                        alarmPerformance.artistName,
                        "${alarmPerformance.stageName} ${alarmPerformance.performanceDisplayTime(timeFormat)}"
                    )
                }.onFailure { println("Alarm for ${alarmPerformance.artistName} could not be shown: $it") }
            }
        }
        // Registered before scheduling: if the order were reversed, a task firing at once could
        // run its remove before the put, and the map would keep a finished task.
        scheduledAlarms[alarmPerformance.performanceId] = task
        timer.schedule(task, Date(alarmPerformance.alarmTimeInEpochMillis))
    }

    // Both overloads look the schedule up by performanceId only.
    override fun removeAlarm(alarmPerformance: AlarmPerformance) = removeAlarm(alarmPerformance.performanceId)

    override fun removeAlarm(performance: Performance) = removeAlarm(performance.performanceId)

    private fun removeAlarm(performanceId: String) {
        // With no entry for the id, nothing happens; a task that already ran is unaffected by
        // cancel.
        scheduledAlarms.remove(performanceId)?.cancel()
    }

    /**
     * A shown tray message closes by itself and cannot be withdrawn, so there is nothing to cancel.
     */
    override fun cancelNotification(performanceId: String) {}
}

/**
 * One icon is shared by every notification and every helper instance. It is added to the tray at
 * most once.
 */
private var trayIcon: TrayIcon? = null
private const val trayImagePath = "/composeResources/myapplication.shared.generated.resources/drawable/ic_launcher_foreground.png"

/**
 * A tray balloon where the desktop has a system tray, otherwise (or when the tray refuses the
 * icon) a line on the console.
 */
private fun showDesktopNotification(title: String, message: String) {
    val icon = if (SystemTray.isSupported()) {
        // Locked on a class object, because separate helper instances have separate timer threads
        // and could otherwise add two icons.
        synchronized(SystemTray::class.java) {
            // If creating or adding the icon throws, trayIcon stays null and the next notification
            // tries again; this one goes to the console.
            trayIcon ?: runCatching {
                TrayIcon(Toolkit.getDefaultToolkit().createImage(DesktopFestivalAlarms::class.java.getResource(trayImagePath)), "Alarms").also {
                    it.isImageAutoSize = true
                    SystemTray.getSystemTray().add(it)
                    trayIcon = it
                }
            }.getOrNull()
        }
    } else null
    // Without a tray, or when the icon could not be added, the message is printed instead.
    icon?.displayMessage(title, message, TrayIcon.MessageType.INFO) ?: println("Alarm: $title - $message")
}
