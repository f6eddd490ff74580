package xyz.belnenix.cloudpos.p.service;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

import xyz.belnenix.cloudposlib.util.SPUtil;

/**
 * The app's info log: clearLog empties the log buffer at start, writeLogToFile saves what was
 * logged since to &lt;UIL cache&gt;/log/starnet/guangguang/&lt;user&gt;-log-&lt;seconds&gt;.txt, which
 * WelcomeActivity uploads on the next start.
 */
public class LogHandler {
	private Context context;

	public LogHandler(Context context) {
		this.context = context;
	}

	public void clearLog() {
		try {
			Runtime.getRuntime().exec(new String[] { "logcat", "-c" }).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void writeLogToFile() {
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" });
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line).append('\n');
			}
			in.close();
			// An empty log writes no file.
			if (sb.length() == 0) {
				return;
			}
			File dir = new File(StorageUtils.getCacheDirectory(context).getPath()
					+ "/log/starnet/guangguang/");
			dir.mkdirs();
			String fileName = SPUtil.getUsername(context) + "-log-"
					+ System.currentTimeMillis() / 1000 + ".txt";
			FileWriter writer = new FileWriter(new File(dir, fileName));
			writer.write(sb.toString());
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
