package com.norbenex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.norbenex.admob.AdmobAdsHelper;
import com.norbenex.admob.AdmobAppOpenAdHandler;
import com.norbenex.admob.AdmobNativeAdController;
import com.norbenex.applovin.AppLovinAdsHelper;
import com.norbenex.applovin.AppLovinNativeAdController;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The Unity host's part in the tests: starts the activity as Android does, runs the main looper
 * and reads what reached UnitySendMessage (the stand-in logs it under the tag "Unity").
 */
public final class Host {
    private Host() {}

    /**
     * A fresh process for each test: Robolectric keeps the bridges' static state from one test to
     * the next, so it is put back as a new process has it before the activity starts.
     */
    public static UnityWithAdsActivity start() {
        for (Class<?> bridge : new Class<?>[] {AdmobAdsHelper.class, AdmobNativeAdController.class,
                AdmobAppOpenAdHandler.class, AppLovinAdsHelper.class, AppLovinNativeAdController.class}) {
            resetStatics(bridge);
        }
        ShadowLog.reset();
        return Robolectric.buildActivity(UnityWithAdsActivity.class).setup().get();
    }

    private static void resetStatics(Class<?> type) {
        try {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.set(null, null);
                } else if (field.getType() == boolean.class && !Modifier.isFinal(modifiers)) {
                    field.setBoolean(null, false);
                } else if (field.getType() == long.class && !Modifier.isFinal(modifiers)) {
                    field.setLong(null, 0);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is due on the main looper: the stand-ins' answers arrive there. */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the clock of the main looper run on, running what falls due. */
    public static void idleFor(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /** Every UnitySendMessage so far, as "object.method: message". */
    public static List<String> sent() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The messages so far that went to one method of one game object. */
    public static List<String> sent(String objectAndMethod) {
        String prefix = objectAndMethod + ": ";
        return sent().stream().filter(m -> m.startsWith(prefix)).map(m -> m.substring(prefix.length()))
                .collect(Collectors.toList());
    }

    /** What the stand-ins logged under a tag. */
    public static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
