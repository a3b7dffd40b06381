package wxapi;

import alib.Patch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkUtil {
	/**
	 * GETs the url on its own thread; the body reaches the handler as message a_what, under "result"
	 * in its Bundle. A failure is only traced.
	 */
	public static void sendWxAPI(final Handler a_handler, final String a_url, final int a_what) {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(a_url).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int len; (len = is.read(buf)) > 0; )
						out.write(buf, 0, len);
					is.close();
					Bundle bd = new Bundle();
					bd.putString("result", new String(out.toByteArray(), StandardCharsets.UTF_8));
					Message msg = a_handler.obtainMessage(a_what);
					msg.setData(bd);
					a_handler.sendMessage(msg);
				} catch (Exception e) {
					Patch.trace("sendWxAPI:%s, %s", a_url, e);
				}
			}
		}.start();
	}
}
