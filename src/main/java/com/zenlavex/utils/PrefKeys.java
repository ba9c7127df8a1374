/*
 * Names of the preference file and its keys: loginPreferenceName is the file PrefsHelper reads and
 * writes, and changing any string here leaves values saved under the old name unreachable.
 */
package com.zenlavex.utils;

public class PrefKeys {

    public static String loginPreferenceName = "login_preference";

    public static String sortingKey = "shorting";
    public static String patternPasswordKey = "patternpassword";
    public static String securityQuestionKey = "SecurityQuesttion";
    public static String securityAnswerKey = "Securityanswer";
    public static String questionSetKey = "isquestionset";
    public static String lastPlayedVideoKey = "lastPlayVideo";
    public static String setScreenLockKey = "SetScreenLock";
    public static String setHiddenVideoLockKey = "SetHiddenVideoLock";
    public static String setAppLockKey = "SetAppLock";


}
