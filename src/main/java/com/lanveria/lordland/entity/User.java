/*
 * Holds one player's profile and table state for a card-game room: id, seat, score, money, role,
 * hand size and avatar bitmap. The no-argument constructor copies the local player's profile from
 * the PhpInfo singleton. The other constructors take seat and game numbers from server data, then
 * fill the profile by parsing a JSON userInfo string, which ends by calling init() to pick an
 * avatar. setType derives role flags and icon resources from the role code. setClientSeatId turns
 * a seat into screen coordinates, and reset clears per-round state and moves the round score into
 * running totals.
 */
package com.lanveria.lordland.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.net.php.JSONUtil;
import com.lanveria.lordland.util.UtilTool;

import org.json.JSONObject;

public class User implements Cloneable {
	private int userId;// 用户id
	/**
	 * True when this user's id equals the local player's mid; it is set only in the constructors
	 * and setUserId and is never cleared.
	 */
	private boolean self;
	private int serverSeatId;// 对应于服务器返回的座位值
	private int clientSeatId;// 对应于客户端前端显示的座位值
	private int score;
	public int totalscore;
	private int money;
	private boolean isReady;
	private boolean isAi;
	private int handcardCount;
	private int type = -1;// -1无角色 1地主 2农民
	private boolean inGame = false;
	private boolean animate = false;
	private int typeIcon;
	private boolean isrolling;
	/**
	 * Starts as a default bitmap chosen by sex, but a background download started by init() may
	 * replace it later, so readers can see the default first.
	 */
	private Bitmap iconBitmap;
	private int state;
	private int offline_score;
	private int wincount_offline;
	private int losecount_offline;

	public int getOffline_score() {
		return offline_score;
	}

	public void setOffline_score(int offline_score) {
		this.offline_score = offline_score;
	}

	public int getWincount_offline() {
		return wincount_offline;
	}

	public void setWincount_offline(int wincount_offline) {
		this.wincount_offline = wincount_offline;
	}

	public int getLosecount_offline() {
		return losecount_offline;
	}

	public void setLosecount_offline(int losecount_offline) {
		this.losecount_offline = losecount_offline;
	}

	/**
	 * Builds the local player from the cached PhpInfo profile; no JSON is parsed here, so init()
	 * is called directly to choose the avatar.
	 */
	public User() {
		setUserId(PhpInfo.getInstance().mid);
		this.sex = PhpInfo.getInstance().sex;
		this.nickname = PhpInfo.getInstance().mnick;
		this.level = PhpInfo.getInstance().level;
		this.location = PhpInfo.getInstance().location;
		this.wintimes = PhpInfo.getInstance().wintimes;
		this.losetimes = PhpInfo.getInstance().losetimes;
		this.iconUrl = PhpInfo.getInstance().icon;
		init();
	}

	public User(int UserId, int SeatId, int isAi, int handcardCount,// isAi:机器人标识
			String userInfo, int isReady, int type) {
		// Any nonzero isReady or isAi flag becomes true; parseUserInfo runs last, so the values it
		// reads override fields set above.
		this.userId = UserId;
		if (UserId == PhpInfo.getInstance().mid)
			self = true;
		this.serverSeatId = SeatId;
		this.isReady = isReady != 0;
		this.type = type;
		this.isAi = isAi != 0;
		this.handcardCount = handcardCount;
		parseUserInfo(userInfo);
	}

	public User(int UserId, int SeatId, int isReady, String userInfo, int money) {
		this.userId = UserId;
		if (UserId == PhpInfo.getInstance().mid)
			self = true;
		this.serverSeatId = SeatId;
		this.isReady = isReady != 0;
		this.money = money;
		parseUserInfo(userInfo);
	}

	public User(int UserId, int SeatId, String userInfo, int Score, int Money) {
		this.userId = UserId;
		if (UserId == PhpInfo.getInstance().mid)
			self = true;
		this.serverSeatId = SeatId;
		score = Score;
		money = Money;
		parseUserInfo(userInfo);
	}

	/**
	 * Unlike the five-argument constructor above, which takes Score then Money, this one takes
	 * Money then Score, so callers must match the order.
	 */
	public User(int UserId, int SeatId, String userInfo, int Money, int Score,
			int type) {
		this.userId = UserId;
		if (UserId == PhpInfo.getInstance().mid)
			self = true;
		this.serverSeatId = SeatId;
		money = Money;
		this.type = type;
		score = Score;
		parseUserInfo(userInfo);
	}

	public User(int UserId, int SeatId, String userInfo, int Money, int Score,
			int _isAi, int handcardCount) {
		this.userId = UserId;
		if (UserId == PhpInfo.getInstance().mid)
			self = true;
		this.serverSeatId = SeatId;
		money = Money;
		score = Score;
		isAi = _isAi != 0;
		this.handcardCount = handcardCount;
		parseUserInfo(userInfo);
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getTotalscore() {
		return totalscore;
	}

	private boolean cardCountPrompt = false;// 是否需要记牌器报警
	private int blinkCount = 0;
	private int animateCount = 0;
	private int positionX, positionY;

	public int getBlinkCount() {
		return blinkCount;
	}

	public void setBlinkCount(int blinkCount) {
		this.blinkCount = blinkCount;
	}

	public int getAnimateCount() {
		return animateCount;
	}

	public void setAnimateCount(int animateCount) {
		this.animateCount = animateCount;
	}

	public int getPositionX() {
		return this.positionX;
	}

	public int getPositionY() {
		return this.positionY;
	}

	private int level;// 用户等级
	private String nickname;// 用户昵称
	private int sex;
	private String location;// 地点
	private int wintimes;// 胜利局数
	private int losetimes;// 输了局数
	private String iconUrl;

	private int siteId;
	private String sitemid;

	/**
	 * A null string, or one JSONUtil cannot parse, returns early without calling init(), which
	 * leaves iconBitmap null.
	 */
	private void parseUserInfo(String userInfo) {
		if (userInfo == null)
			return;
		JSONObject jb = JSONUtil.parse(userInfo);
		if (jb == null)
			return;
		// A missing sex defaults to 2, which init() treats like any value other than 1 and so
		// gives the male default icon.
		sex = jb.optInt("sex", 2);
		// The camelCase keys nickName, winCount and loseCount are preferred, and the older key is
		// read only when the newer one is absent.
		if (jb.has("nickName"))
			nickname = jb.optString("nickName");
		else
			nickname = jb.optString("mnick");
		level = jb.optInt("level");
		location = jb.optString("location");
		if (jb.has("winCount"))
			wintimes = jb.optInt("winCount");
		else
			wintimes = jb.optInt("wintimes");

		if (jb.has("loseCount"))
			losetimes = jb.optInt("loseCount");
		else
			losetimes = jb.optInt("losetimes");

		// This overwrites any money passed to a constructor; optInt gives 0 when the key is
		// missing.
		money = jb.optInt("money");
		// optString returns an empty string for a missing key, so the first non-empty value among
		// big, middle and icon wins; if all three are missing, iconUrl ends up empty.
		String url = jb.optString("big");
		if (!"".equals(url)) {
			iconUrl = url;
		} else {
			url = jb.optString("middle");
			if (!"".equals(url)) {
				iconUrl = url;
			} else {
				url = jb.optString("icon");
				iconUrl = url;
			}
		}
		siteId = jb.optInt("siteId");
		sitemid = jb.optString("sitemid");
		init();
	}

	/**
	 * 初始化数据
	 */
	public void init() {
		// Both default bitmaps are fetched from the shared pool, and the one for sex 1 is kept; a
		// later branch may replace it.
		BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
		Bitmap iconBitmapW = bpool.getBitmap(R.drawable.icon_default_women, 0,
				0);
		Bitmap iconBitmapM = bpool.getBitmap(R.drawable.icon_default_man, 0, 0);
		if (sex == 1) {
			iconBitmap = iconBitmapW;
		} else {
			iconBitmap = iconBitmapM;
		}

		// For the local player, an already loaded PhpInfo icon takes priority over any URL.
		if (userId == PhpInfo.getInstance().mid
				&& PhpInfo.getInstance().bmp_icon != null) {
			iconBitmap = PhpInfo.getInstance().bmp_icon;
		} else if (iconUrl != null && iconUrl.startsWith("computer")) {
			if (iconUrl.equals("computer_icon_1")) {
				iconBitmap = BitmapFactory.decodeResource(LanveriaApp.res,
						R.drawable.computer_icon_1);
			} else if (iconUrl.equals("computer_icon_2")) {
				iconBitmap = BitmapFactory.decodeResource(LanveriaApp.res,
						R.drawable.computer_icon_2);
			} else if (iconUrl.equals("computer_icon_3")) {
				iconBitmap = BitmapFactory.decodeResource(LanveriaApp.res,
						R.drawable.computer_icon_3);
			} else if (iconUrl.equals("computer_icon_4")) {
				iconBitmap = BitmapFactory.decodeResource(LanveriaApp.res,
						R.drawable.computer_icon_4);
			}
		} else {
			// Other URLs are fetched off the UI thread, and iconBitmap is only replaced when the
			// download returns a bitmap. On an exception, or on an empty URL, the default stays
			// and the error is logged.
			new AsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					try {
						if (!"".equals(iconUrl)) {
							iconUrl = UtilTool.convertUrl(iconUrl);
							Bitmap bmpsrc = UtilTool.getBitmapFromURL(iconUrl);
							if (bmpsrc != null) {
								iconBitmap = bmpsrc;
							}
						}
					} catch (Exception e) {
						Log.e(this, e);
					}
					return null;
				}
			}.execute(iconUrl);
		}
	}

	/**
	 * 清除数据
	 */
	public void reset() {
		// Clears round data between games: the state 8 and type -1 set here match what setState(8)
		// does.
		handcardCount = 0;
		isAi = false;
		type = -1;
		inGame = false;
		state = 8;
		playResId = 0;
		// The round score always goes into totalscore, and into money only when
		// RoomData.isRoomInside is 2. For example, score 30 and money 100 give money 130 in that
		// mode, and then score drops to 0.
		totalscore += score;
		if (RoomData.isRoomInside == 2)
			money += score;
		score = 0;
		cardCountPrompt = false;
	}

	public void setAi(boolean pIsAi) {
		isAi = pIsAi;
	}

	public void setPlayState(int playResId) {
		this.playResId = playResId;
	}

	public void setState(int pstate) {
		this.state = pstate;
		// State 8 also drops the player's role back to none.
		if (pstate == 8) {

			type = -1;
		}
	}

	public void setClientSeatId(int clientSeat) {
		this.clientSeatId = clientSeat;
		// The screen position is derived only here, so it stays stale until the client seat is
		// set.
		positionX = RoomPositionConstant.getSeatPositionX(this.clientSeatId);
		positionY = RoomPositionConstant.getSeatPositionY(this.clientSeatId);
	}

	/**
	 * Any code other than -1 marks the player in game and starts the role animation. For example,
	 * pType 1 with sex 1 selects peasant_lordwomen_l, and pType 2 with sex 0 selects
	 * peasant_man_l.
	 */
	public void setType(int pType) {
		if (pType != -1) {
			type = pType;
			inGame = true;
			animate = true;
			roleTagIcon = (pType == 0) ? R.drawable.farmer
					: R.drawable.landlord;
			int typeIconlocal = 0;
			int sexlocal = this.sex;
			switch (pType) {
			case 1:
				typeIconlocal = (sexlocal == 1) ? R.drawable.peasant_lordwomen_l
						: R.drawable.peasant_lord_l;
				break;
			case 2:
				typeIconlocal = (sexlocal == 1) ? R.drawable.peasant_woman_l
						: R.drawable.peasant_man_l;
				break;
			default:
				break;
			}
			boolean isrollinglocal = false;
			// When isRoomInside is 1 the server seat is first mapped through
			// RoomPositionConstant.getSeatOffset, and any other mode uses it raw. A resulting seat
			// of 0 leaves isrolling false, and any other seat sets it true.
			int sseatid = (RoomData.isRoomInside == 1) ? RoomPositionConstant
					.getSeatOffset(serverSeatId) : serverSeatId;
			if (sseatid != 0)
				isrollinglocal = true;
			typeIcon = typeIconlocal;

			isrolling = isrollinglocal;
		} else {
			type = pType;
			inGame = false;
		}
		// This final assignment decides roleTagIcon for every call: type 2 gives the farmer tag,
		// and every other value, including -1, gives the landlord tag.
		roleTagIcon = (type == 2) ? R.drawable.farmer
				: R.drawable.landlord;
	}

	public int getType() {
		return type;
	}

	public void setUserId(int userId) {
		this.userId = userId;
		// Matching the local mid sets self, but a non-matching id does not reset it.
		if (userId == PhpInfo.getInstance().mid)
			self = true;
	}

	@Override
	public String toString() {
		return "UserId:" + userId + ",serverSeatId:" + serverSeatId
				+ ",UserInfo:" + ",Score:" + score + ",Money:" + money
				+ ",isReady:" + isReady + ",type:" + type + ",isAi:" + isAi
				+ ",handcardCount:" + handcardCount;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public User clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the clone shares the same Bitmap and String
		// instances as this user.
		User uset = (User) super.clone();
		return uset;
	}

	public int getClientSeatId() {
		return clientSeatId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public boolean isSelf() {
		return this.self;
	}

	public int getLevel() {
		return level;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getWintimes() {
		return wintimes;
	}

	public void setWintimes(int wintimes) {
		this.wintimes = wintimes;
	}

	public int getLosetimes() {
		return losetimes;
	}

	public void setLosetimes(int losetimes) {
		this.losetimes = losetimes;
	}

	public String getSitemid() {
		return sitemid;
	}

	public int getSiteId() {
		return siteId;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	private int iconres;
	private int playResId;

	/**
	 * Keeps the resource id that the bitmap came from, so callers can read it back with
	 * getIconres.
	 */
	public void setIconBitmap(Bitmap iconBitmap, int resid) {
		this.iconBitmap = iconBitmap;
		iconres = resid;
	}

	public boolean isAi() {
		return isAi;
	}

	public int getUserId() {
		return userId;
	}

	public void setServerSeatId(int serverSeatId) {
		this.serverSeatId = serverSeatId;
	}

	public int getHandcardCount() {
		return handcardCount;
	}

	public void setHandcardCount(int handcardCount) {
		this.handcardCount = handcardCount;
	}

	public boolean isCardCountPrompt() {
		return cardCountPrompt;
	}

	public void setCardCountPrompt(boolean cardCountPrompt) {
		this.cardCountPrompt = cardCountPrompt;
	}

	public boolean getIsrolling() {
		return isrolling;
	}

	public boolean getInGame() {
		return inGame;
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	public boolean getAnimate() {
		return animate;
	}

	public int getState() {
		return this.state;
	}

	public int getRoleTagIcon() {
		return roleTagIcon;
	}

	private int roleTagIcon;

	public int getPlayResId() {
		return this.playResId;
	}

	public int getTypeIcon() {
		return typeIcon;
	}

	public int getIconres() {
		return iconres;
	}

	public void setIconres(int iconres) {
		this.iconres = iconres;
	}

	public String getIconUrl() {
		return iconUrl;
	}

}
