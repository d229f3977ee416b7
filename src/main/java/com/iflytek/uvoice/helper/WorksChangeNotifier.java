package com.iflytek.uvoice.helper;

/**
 * Whether the user's works changed since my works were last listed.
 */
public class WorksChangeNotifier {

	private static WorksChangeNotifier instance;

	public boolean changed;

	public static synchronized WorksChangeNotifier getInstance() {
		if (instance == null)
			instance = new WorksChangeNotifier();
		return instance;
	}
}
