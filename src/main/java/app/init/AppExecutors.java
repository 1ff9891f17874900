/*
 * Supplies one process-wide set of three executors. Disk work runs on a single background thread,
 * network work on a fixed pool of three threads, and main-thread work is posted to the Android
 * main looper. getInstance defers to the nested holder, so the instance is built lazily when that
 * class first loads.
 */
package app.init;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
	/**
	 * A single thread runs disk tasks one at a time, in the order they are submitted.
	 */
	private final Executor diskIoExecutor;

	private final Executor networkExecutor;

	private final Executor mainThreadExecutor;

	private AppExecutors(Executor diskIoExecutor, Executor networkExecutor, Executor mainThreadExecutor) {
		this.diskIoExecutor = diskIoExecutor;
		this.networkExecutor = networkExecutor;
		this.mainThreadExecutor = mainThreadExecutor;
	}

	public static final AppExecutors getInstance() {
		return AppExecutors.SingletonHolder.getInstance();
	}

	public static class SingletonHolder {
		private static final AppExecutors INSTANCE = new AppExecutors();

		private SingletonHolder() {
		}

		public static AppExecutors getInstance() {
			return INSTANCE;
		}
	}

	private AppExecutors() {
		this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
				new MainThreadExecutor());
	}

	public Executor getDiskIoExecutor() {
		return diskIoExecutor;
	}

	public Executor getMainThreadExecutor() {
		return mainThreadExecutor;
	}

	public Executor getNetworkExecutor() {
		return networkExecutor;
	}

	public static class MainThreadExecutor implements Executor {
		/**
		 * The handler is bound to the main looper, so every posted command runs on the UI thread.
		 */
		private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

		private MainThreadExecutor() {
		}

		@Override
		public void execute(@NonNull Runnable command) {
			mainThreadHandler.post(command);
		}
	}
}
