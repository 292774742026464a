/*
 * Carries the optional text fields and action labels of a notification; EntryDao stores them as
 * one JSON object and parses them back.
 */
package app.notification.cache;

import app.ads.StringCipher;

import java.util.ArrayList;

public class EntryExtras {
    public ArrayList<String> actions;
    public String summary = "";
    public String showChronometer = "";
    public String showWhen = "";
    public String bigText = "";
    public String infoText = "";
    public String subText = "";

    @Override
    public String toString() {
        // Labels come from StringCipher.decrypt, and each text field is wrapped in single quotes.
        return StringCipher.decrypt("") + this.summary + '\'' + StringCipher.decrypt("") + this.showChronometer + '\'' + StringCipher.decrypt("") + this.showWhen + '\'' + StringCipher.decrypt("") + this.bigText + '\'' + StringCipher.decrypt("") + this.infoText + '\'' + StringCipher.decrypt("") + this.subText + '\'' + StringCipher.decrypt("") + this.actions + '}';
    }
}
