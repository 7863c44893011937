package events;

/**
 * The channels of the event bus: a module subscribes under one and others post to it by name.
 * JniService's game commands name a channel by its text (AnalyticsEvent.valueOf), so the names
 * are the ones the game sends.
 */
public enum AnalyticsEvent {
    FBCrashlytics,
    BuglyEvent,
    FirebaseEvent,
    ShuShuEvent,
    DataTower,
    BytePlusEvent,
    TalkingData,
    GameAnalytics,
    GPGames,
    GooglePlayCore,
    LocalNotification,
    StarFavorSplash,
    AppLuck,
    CocosActivity,
    AdmobMgr,
    MaxMgr,
    ExitGame
}
