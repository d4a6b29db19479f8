/*
 * Background job, started from GameActivity.onCreate, that fetches a fixed app-store search page
 * over HTTP and stores a download link derived from it in the shared app object for the share
 * button.
 */
package c.k.wolf.activity;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class DownloadTask implements Runnable {
	
	final GameActivity activity;
	
	DownloadTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HttpGet get = new HttpGet(
				"http://www.anzhi.com/search.php?search_key=%E6%9D%80%E4%BA%BA%E6%B8%B8%E6%88%8F");
		// Any failure is swallowed and leaves the stored link unchanged. That includes a missing
		// marker text, because indexOf returns -1 and substring(-1) throws.
		try {
			HttpResponse response = new DefaultHttpClient().execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {

				String result = EntityUtils
						.toString(response.getEntity(), "gb2312");
				String hintMsg = result
						.substring(result.indexOf("此款杀人游戏又称天黑请闭眼"));

				// Only the text from the marker onward is searched. The six characters starting
				// ten past "opendown" are taken as the id, for example characters 10 to 15 when
				// "opendown" is at index 0.
				int opendown = hintMsg.indexOf("opendown");
				if (opendown >= 0) {
					hintMsg = hintMsg.substring(opendown + 10, opendown + 16);
					activity.app.setDownloadLink("http://www.anzhi.com/dl_app.php?s="
							+ hintMsg);
				}
			}

		} catch (Exception e) {

		}
	}
}
