/*
 * Shows an end-of-game summary for the local player and two opponents, built from the one
 * OfflineResultInfo passed to the constructor. The constructor inflates the settlement layout,
 * looks up all views in findViews, then fills them in setValue. That order matters because
 * setValue writes into every field that findViews assigns. Avatars come from bitmaps held on the
 * PhpInfo singleton, with drawable resources as the fallback. The two opponent bitmaps are cleared
 * from the singleton once shown, and each player's result image is chosen by the sign of that
 * player's point value.
 */
package com.lanveria.lordland.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.lordland.message.OfflineResultInfo;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;

public class SettlementDialog extends Dialog{
	private TextView mywincount;
	private TextView mygamecount;
	private TextView mylosecount;
	private TextView mypoint;
	private TextView myntegral;
	private TextView myname;
	private TextView other1_name;
	private TextView other1_wincount;
	private TextView other1_losecount;
	private TextView other1_integral;
	private TextView other2_name;
	private TextView other2_wincount;
	private TextView other2_losecount;
	private TextView other2_integral;		
	private OfflineResultInfo offlineresultinfo;
	private ImageView my_icon, other_icon1, other_icon2;
	private ImageView myres_img, other1res_img, other2res_img;
	
	public SettlementDialog(Activity context,OfflineResultInfo offlineresultinfo) {
		// Uses the platform panel theme instead of a standard dialog frame, and
		// setCanceledOnTouchOutside lets a tap outside the content dismiss the dialog.
		super(context, android.R.style.Theme_Panel);
		this.offlineresultinfo = offlineresultinfo;
		setContentView(R.layout.settlement);
		setCanceledOnTouchOutside(true);
		// findViews must run after setContentView, because findViewById searches the layout just
		// set. It must also run before setValue, which dereferences every view field.
		findViews();
		setValue();
	}
	
	/**
	 * 初始化控件
	 */
	private void findViews() {
		my_icon = (ImageView) findViewById(R.id.my_icon);
		other_icon1 = (ImageView) findViewById(R.id.other_icon1);
		other_icon2 = (ImageView) findViewById(R.id.other_icon2);
		//该游戏结果状态 如玩家 赢还是输的图片
		myres_img = (ImageView) findViewById(R.id.myres_img);
		other1res_img = (ImageView) findViewById (R.id.other1res_img);
		other2res_img = (ImageView) findViewById(R.id.other2res_img);
		myname = (TextView) findViewById(R.id.myname);
		mypoint= (TextView) findViewById(R.id.mypoint);
		mygamecount= (TextView) findViewById(R.id.mygamecount);
		mywincount= (TextView) findViewById(R.id.mywincount);
		mylosecount= (TextView) findViewById(R.id.mylosecount);
		myntegral= (TextView) findViewById(R.id.myntegral);
		other1_name= (TextView) findViewById(R.id.other1_name);
		other1_wincount= (TextView) findViewById(R.id.other1_wincount);
		other1_losecount= (TextView) findViewById(R.id.other1_losecount);
		other1_integral= (TextView) findViewById(R.id.other1_integral);
		other2_name= (TextView) findViewById(R.id.other2_name);
		other2_wincount= (TextView) findViewById(R.id.other2_wincount);
		other2_losecount= (TextView) findViewById(R.id.other2_losecount);
		other2_integral= (TextView) findViewById(R.id.other2_integral);
	}
	
	/**
	 * 设置控件值
	 */
	private void setValue() {
		String mwincount =offlineresultinfo.getMywincount();
		String mlosecount = offlineresultinfo.getMylosecount();
		String mpoint = offlineresultinfo.getMypoint();
		String other1_wcount = offlineresultinfo.getOther1_wincount();
		String other1_lcount = offlineresultinfo.getOther1_losecount();
		String other1_int = offlineresultinfo.getOther1_point();
		
		String other2_wcount = offlineresultinfo.getOther2_wincount();
		String other2_lcount = offlineresultinfo.getOther2_losecount();
		String other2_int = offlineresultinfo.getOther2_point();
		
		String mname=offlineresultinfo.getMyname();
		String other1_n = offlineresultinfo.getOther1_name();
		String other2_n = offlineresultinfo.getOther2_name();
		
		// The local player's bitmap is read but left on PhpInfo, so later dialogs can show it
		// again.
		if(PhpInfo.getInstance().bmp_icon!=null)
		{
			my_icon.setImageBitmap(PhpInfo.getInstance().bmp_icon);
		}else{
			my_icon.setImageResource(R.drawable.icon_default_man);
		}
		if(PhpInfo.getInstance().bmp_icon_user0!=null){
			other_icon1.setImageBitmap(PhpInfo.getInstance().bmp_icon_user0);
			// The opponent bitmap is used only once: clearing it means the next dialog falls back
			// to the icon resource from OfflineResultInfo, unless a new bitmap is stored first.
			PhpInfo.getInstance().bmp_icon_user0 = null;
		}else{
			other_icon1.setImageResource(offlineresultinfo.getOther1_icon());
		}
		if(PhpInfo.getInstance().bmp_icon_user1!=null){
			other_icon2.setImageBitmap(PhpInfo.getInstance().bmp_icon_user1);
			PhpInfo.getInstance().bmp_icon_user1 = null;
		}else{
			other_icon2.setImageResource(offlineresultinfo.getOther2_icon());
		}
		myname.setText(mname);
		mywincount.setText(mwincount);
		mylosecount.setText(mlosecount);
		mypoint.setText(mpoint);
		// mypoint and myntegral both show the same point string.
		myntegral.setText(mpoint);
		// Games played is the sum of wins and losses, so "3" and "2" give "5". Both strings must
		// be decimal integers, since parseInt throws NumberFormatException on null or non-numeric
		// text.
		mygamecount.setText(""+(Integer.parseInt(mwincount)+Integer.parseInt(mlosecount)));
		// Only a strictly positive point counts as a win, so "0" or any negative value shows the
		// lose image. mpoint is parsed with no null check, so it must be a numeric string.
		if(Integer.parseInt(mpoint)>0){
			myres_img.setImageResource(R.drawable.settle_win);
		}else{
			myres_img.setImageResource(R.drawable.settle_lose);
		}
		Drawable d = myres_img.getDrawable();
		// Dithering is turned on for whatever drawable the result image now holds; the null check
		// skips this when the view holds no drawable.
		if(d!=null){d.setDither(true);}
		other1_name.setText(other1_n);
		other1_wincount.setText(other1_wcount);
		other1_losecount.setText(other1_lcount);
		other1_integral.setText(other1_int);
		// A null opponent point string short-circuits before parseInt and falls to the lose image.
		// A non-null one must still be numeric.
		if(other1_int!=null&&Integer.parseInt(other1_int)>0){
			other1res_img.setImageResource(R.drawable.settle_win);
		}else{
			other1res_img.setImageResource(R.drawable.settle_lose);
		}
		d = other1res_img.getDrawable();
		if(d!=null){d.setDither(true);}
		
		other2_name.setText(other2_n);
		other2_wincount.setText(other2_wcount);
		other2_losecount.setText(other2_lcount);
		other2_integral.setText(other2_int);
		if(other2_int!=null&&Integer.parseInt(other2_int)>0){
			other2res_img.setImageResource(R.drawable.settle_win);
		}else{
			other2res_img.setImageResource(R.drawable.settle_lose);
		}
		d = other2res_img.getDrawable();
		if(d!=null){d.setDither(true);}
	}
}
