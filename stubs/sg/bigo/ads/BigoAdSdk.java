/* Stand-in for Bigo Ads' SDK entry: it keeps and logs the user consent that it is given. */
package sg.bigo.ads;

import android.content.Context;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

public class BigoAdSdk {
    static final Map<ConsentOptions, Boolean> consents = new EnumMap<>(ConsentOptions.class);

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        consents.put(option, consent);
        Log.i("BigoAdSdk", "setUserConsent " + option + " " + consent);
    }
}
