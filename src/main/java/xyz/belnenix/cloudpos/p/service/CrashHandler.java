package xyz.belnenix.cloudpos.p.service;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import xyz.belnenix.cloudposlib.util.SPUtil;

/**
 * Writes the stack trace of an uncaught exception to
 * &lt;UIL cache&gt;/crash/starnet/guangguang/&lt;user&gt;-crash-&lt;seconds&gt;.txt, which WelcomeActivity
 * uploads on the next start, then hands the exception on to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfoToFile(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfoToFile(Throwable ex) {
		try {
			File dir = new File(StorageUtils.getCacheDirectory(mContext).getPath()
					+ "/crash/starnet/guangguang/");
			dir.mkdirs();
			// WelcomeActivity reads the user from the text before "-crash-" and ctime from the text
			// between it and ".txt"; with no user the stored login name is sent.
			String fileName = SPUtil.getUsername(mContext) + "-crash-"
					+ System.currentTimeMillis() / 1000 + ".txt";
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, fileName)));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
