/*
 * List adapter for promotion entries. Each row shows a title, a description, an icon and an action
 * button whose label and colour depend on the entry's flag. Icons are loaded in the background and
 * kept in a map of soft references keyed by the URL-encoded icon address. When flag is 1, the
 * button claims a reward over the network and adds the money to the shared PhpInfo balance on
 * success. For any other flag it launches the target app if installed, or offers a dialog that
 * opens a download URL. Package names come from the entry, or else from the static toappid table.
 */
package com.lanveria.lordland.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.net.PromoCmdSender;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;
import com.lanveria.lordland.util.UtilTool;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdAdapter extends BaseAdapter {
	private List<PromoCmdSender.Ad> list;
	private Activity act;
	private LayoutInflater infalter;

	/**
	 * Keyed by URLEncoder.encode(ad.icon). The soft references let the collector reclaim bitmaps
	 * under memory pressure; a cleared entry counts as a miss, so getView fetches the icon again.
	 */
	private Map<String, SoftReference<Bitmap>> imgs;
	private ButtonTouchStateListener ontouchlistener;
	// toappid与(应用宝)包名的对应表  /*3D斗地主:com.lanveria.lordland.fb*/ ，*斗地主*:com.lanveria.lordland.sina，器盟:com.lanveria.androidmarket,掌中3D斗地主： com.lanveria.sina，
	 public static final Map<String, String> packageNames = new HashMap<String, String>();
	static {
		packageNames.put("10015", "com.lanveria.lordland.fb");
		packageNames.put("10018", "com.lanveria.lordland.sina");
		packageNames.put("10016", "com.lanveria.androidmarket");//器盟
		packageNames.put("10019", "com.lanveria.sina");
	}

	public AdAdapter(Activity ctx, List<PromoCmdSender.Ad> list) {
		this.act = ctx;
		this.infalter = LayoutInflater.from(ctx);

		this.list = list;
		this.imgs = new HashMap<String, SoftReference<Bitmap>>();
		ontouchlistener = new ButtonTouchStateListener();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Ad, so callers must index list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.ad_list_item, null);
		}
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) convertView
				.findViewById(R.id.tv_content);
		final ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		Button bt = (Button) convertView.findViewById(R.id.bt);

		final PromoCmdSender.Ad ad = list.get(position);
		
		tv_title.setText(ad.appname);
		tv_content.setText(ad.actdec);
		// The tag is set before any load starts, so a callback for an icon the row no longer shows
		// finds a mismatch.
		iv_icon.setTag(URLEncoder.encode(ad.icon));
		SoftReference<Bitmap> sr = imgs.get(URLEncoder.encode(ad.icon));
		if (sr != null && sr.get() != null) {
			iv_icon.setImageBitmap(sr.get());
		} else {
			// Cache miss: the bitmap is fetched in onThreadRun, then cached and applied in
			// onAfterUIRun.
			ThreadTask.start(act, null, false, new OnThreadTask() {
				Bitmap bmp = null;

				@Override
				public void onThreadRun() {
					bmp = UtilTool.getBitmapFromURL(ad.icon);
				}

				@Override
				public void onAfterUIRun() {
					// A failed fetch (null) is not cached, so the next getView for this icon tries
					// again.
					if (bmp != null) {
						imgs.put(URLEncoder.encode(ad.icon),
								new SoftReference<Bitmap>(bmp));
						// 视图可能已被复用，仅在图标地址仍匹配时设置
						if (URLEncoder.encode(ad.icon).equals(
								iv_icon.getTag())) {
							iv_icon.setImageBitmap(bmp);
						}
					}
				}
			});
		}
		
		
		bt.setOnTouchListener(ontouchlistener);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonClick(ad);
			}
		});
		// Flag 0 gives a green in-game button and flag 1 a yellow reward button. Any other value
		// hides the description with INVISIBLE, which keeps its layout space.
		if (ad.flag == 0) {
			tv_content.setVisibility(View.VISIBLE);
			bt.setText(getString(R.string.spread_inGame));
			bt.setBackgroundResource(R.drawable.bt_ad_green_bg);
		} else if (ad.flag == 1) {
			tv_content.setVisibility(View.VISIBLE);
			bt.setText(getString(R.string.spread_reward));
			bt.setBackgroundResource(R.drawable.bt_ad_yellow_bg);
		} else {
			tv_content.setVisibility(View.INVISIBLE);
			bt.setBackgroundResource(R.drawable.bt_ad_green_bg);
			bt.setText(getString(R.string.spread_inGame));
		}
		
		return convertView;
	}

	
	/**
	 * Dispatches the button press: flag 1 claims a reward, and every other flag launches the app
	 * or offers the download.
	 */
	private void buttonClick(final PromoCmdSender.Ad ad){

		// The installed check uses ad.packagename, and the toappid table only when it is null.
		if (ad.flag != 1) {
			// If packagename is null and toappid has no table entry, null is passed to
			// isAppInstalled.
			boolean isInstalled = UtilTool
					.isAppInstalled(ad.packagename != null ? ad.packagename
							: packageNames.get(ad.toappid + ""));
			if (!isInstalled) {
				showInstallDialog(ad);
			} else {
				startApp(ad);
			}
		} else if (ad.flag == 1) {
			ThreadTask.start(act, getString(R.string.spread_rewarding), false, new OnThreadTask() {
				// Starts at -200 so that, unless getReward returns a positive value, onAfterUIRun
				// reports the error.
				int flag = -200;
				@Override
				public void onThreadRun() {
					flag = PromoCmdSender.getReward(ad.actid, ad.appid, ad.toappid,
							PhpInfo.getInstance().mid + "");
					Log.i("领奖的結果：" + flag);
				}
				@Override
				public void onAfterUIRun() {
					if(flag>0){
						// The local balance grows by ad.money from the entry, not by any amount in
						// the server reply.
						PhpInfo.getInstance().money += ad.money;
						UtilTool
						.showToast(String.format(getString(R.string.spread_reward_money), ad.money));
					}else{
						UtilTool
						.showToast(getString(R.string.spread_reward_error));
					}
				}
			});
		}
	
	}
	/**
	 * Confirmation dialog before leaving the app to download; the negative button only dismisses
	 * it.
	 */
	private void showInstallDialog(final PromoCmdSender.Ad ad) {
		AlertDialog alertDialog = new AlertDialog.Builder(act)
				.setTitle(getString(R.string.spread_downLoad))
				.setMessage(getString(R.string.spread_download_tip))
				.setPositiveButton(getString(R.string.spread_down),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								openDownloadWindow(ad);
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		alertDialog.show();
	}

	/**
	 * Builds the download link from actid, appid and toappid and hands it to whatever app handles
	 * ACTION_VIEW. NEW_TASK starts it in its own task.
	 */
	private void openDownloadWindow(PromoCmdSender.Ad ad) {
		String url = PromoCmdSender.getDownloadUrl(ad.actid, ad.appid,
				ad.toappid);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(intent);
	}

	/**
	 * Uses the same package fallback as buttonClick. Three cases show the spread_not_start toast:
	 * no package name, no launch intent, or startActivity throwing.
	 */
	private void startApp(PromoCmdSender.Ad ad) {
		String packageName = ad.packagename;
		Log.i("想启动程序：" + packageName);
		if (packageName == null) {
			packageName = packageNames.get(ad.toappid + "");
		}
		
		Log.i("启动：" + packageName);
		if (packageName != null) {
			Intent intent = act.getPackageManager().getLaunchIntentForPackage(
					packageName);
			if (intent == null) {
				UtilTool.showToast(getString(R.string.spread_not_start));
			} else {
				// The target app receives actid as a String; appid and toappid are passed with
				// their own types.
				intent.putExtra("actid", ad.actid + "");
				intent.putExtra("appid", ad.appid);
				intent.putExtra("toappid", ad.toappid);
				try
				{
					act.startActivity(intent);
				} catch (Exception e1) {
					e1.printStackTrace();
					UtilTool.showToast(getString(R.string.spread_not_start));
				}
			}
		} else {
			UtilTool.showToast(getString(R.string.spread_not_start));
		}
	}
	
	/**
	 * Resolves strings through the application instance rather than act.
	 */
	public String getString(int id){
		return LanveriaApp.getApplication().getString(id);
	}

}
