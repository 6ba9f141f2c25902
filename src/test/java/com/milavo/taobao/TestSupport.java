/*
 * Records the value of every non-final static field of the listed holder classes when this class
 * first loads. resetStatics writes those values back, so each test starts like a fresh process.
 */
package com.milavo.taobao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import com.milavo.taobao.state.AppState;

/**
 * Puts the app's static state back as it was when first loaded, so that each test starts like a
 * fresh process.
 */
public final class TestSupport {
	private static final Class<?>[] HOLDERS = { AppConfig.class, NetWork.class, WebViewToolbar.class,
			WebViewToolbarNav.class, WebViewWave.class, AppState.class };
	private static final Map<Field, Object> DEFAULTS = new HashMap<Field, Object>();

	static {
		for (Class<?> holder : HOLDERS) {
			for (Field f : holder.getDeclaredFields()) {
				// Final fields are skipped, since reflection cannot set them.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					try {
						DEFAULTS.put(f, f.get(null));
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			}
		}
	}

	private TestSupport() {
	}

	public static void resetStatics() throws Exception {
		for (Map.Entry<Field, Object> e : DEFAULTS.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
		// Restoring a field puts back the same map object, not its old contents, so the cache has
		// to be emptied here.
		AppConfig.urlCache.clear();
	}
}
