/*
 * Runs a three-seat offline card game on the device: it deals, handles score calls, gives the
 * three table cards to the landlord, checks and applies each play or pass, and settles scores at
 * the end. Seats 0 and 1 are computer players whose hands sit in RoomOfflineInfo; seat 2 is the
 * local player, whose hand sits in RoomInfo, so most steps branch on a seat id. Turn state is kept
 * in the static RoomOfflineFlag fields and shared with the RoomData and UserSelf singletons. Calls
 * are expected in this order: OffLineServerDeleverCard (which runs OffLineLandScore), then
 * OffLineStartPlayCard, then BCUserOutCard or BCUserPass for each turn, then BCGameOver.
 * ServerLogic deals and compares cards, and AIPlayerLogic can drop a play.
 */
package com.lanveria.lordland.offline.server;

import com.lanveria.lordland.animation.Animation;
import com.lanveria.lordland.animation.BombAnimation;
import com.lanveria.lordland.animation.CardOtherSendOutAnimation;
import com.lanveria.lordland.animation.CardSendOutAnimation;
import com.lanveria.lordland.animation.LianduiAnimation;
import com.lanveria.lordland.animation.PlanetAnimation;
import com.lanveria.lordland.animation.RocketAnimation;
import com.lanveria.lordland.animation.StraightAnimation;
import com.lanveria.lordland.chat.ExpressionConstants;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.message.RoomConstantFunction;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.RoomInfo.CardExc;
import com.lanveria.lordland.message.RoomInfo.CardsExc;
import com.lanveria.lordland.message.RoomOfflineInfo;
import com.lanveria.lordland.message.RoomOfflineInfo.OffCardExc;
import com.lanveria.lordland.message.RoomOfflineInfo.OffCardsExc;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.offline.constant.RoomOfflineFlag;
import com.lanveria.lordland.util.CardPromptUtil;
import com.lanveria.lordland.util.CardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * class name:OffLineServer.java
 * 
 */ 
public class OffLineServer {
	
	
	/**
	 * Owning activity; every manager this class touches (seats, toolbar, sounds, animations,
	 * popups) is reached through its mGameManager.
	 */
	private GameBaseActivity gameActivity;
	
	/**
	 * Built from the same activity; provides card creation and dealing, play comparison, the
	 * per-turn timestart stamp, the AI chat lines (aitalks) and the landlord's user id.
	 */
	public ServerLogic serverlogic;
	
	/**
	 * Consulted on every play: when aiplayerpass returns true, BCUserOutCard applies nothing for
	 * that play.
	 */
	public AIPlayerLogic aiplayerlogic;	
	
	
	/**
	 * Both helpers are built here, and every other method uses them, so an instance is usable as
	 * soon as it is constructed.
	 */
	public OffLineServer(GameBaseActivity activity) {
		gameActivity = activity;
		serverlogic = new ServerLogic(gameActivity);
		aiplayerlogic = new AIPlayerLogic(gameActivity);
	}
	
	/**
	 * function name:OffLineServerDeleverCard
	 */
	public void OffLineServerDeleverCard() {	
		
		// Clears the finished flag that BCGameOver sets, so the new deal starts as a running game.
		UserSelf.getInstance().isOver = false;
		// Any nonzero value makes BCUserOutCard treat the next play as opening a new turn; that
		// method then sets the flag to 0.
		RoomOfflineFlag.isNewTurn = -1;
		
		/** 生成牌**/
		ArrayList<Float> cardArr_ = serverlogic.cardscreate();
		
		// Signals the tips manager before the deal changes the UI.
		gameActivity.mGameManager.newbieTipsManager.gameStart();
		
		/** 底牌设置为牌背面 **/
		gameActivity.mGameManager.toolBar.setTableCards(new byte[]{-1,-1,-1});
				
		// Deals the list produced just above, so cardscreate must run first.
		serverlogic.deleverCard(cardArr_);
		
		/** 重置用户的手牌数**/
		for (int i = 0; i < 3; i++) {
			// Seats are looked up by client seat id 0..2, and an empty seat is skipped. Each hand
			// is 17 cards: 3 × 17 = 51, and the 3 table cards are added later to the landlord, who
			// ends with 20.
			User u = gameActivity.mGameManager.seatManager.getUserByClientUserId(i);
			if (u != null) {
				synchronized (u) {
					// The User is locked while it is changed, the same way as every other User
					// update in this class.
					u.setHandcardCount(17);
				}				
			}
		}
		
		/** 设置叫分时的UI**/
		serverlogic.firstCallLandScore();
		
		// Runs at once so the first caller's state and buttons are set as part of the deal.
		OffLineLandScore();
	}
	
	/**
	 * function name:OffLineLandScore
	 */
	public void OffLineLandScore(){	
		
		// A zero score is replaced by the current call score. As a result, the switch below
		// reaches case 0 only when RoomData.call_score is itself 0.
		if (RoomInfo.getInstance().score == 0) {
			RoomInfo.getInstance().score = RoomData.call_score; 
		}
		gameActivity.mGameManager.callLandlordManager.setButtonEnable();
		
		// A higher score overwrites both the multiple and the call score rather than multiplying
		// them. Example: call_score 1, score 3 gives multiple 3 and call_score 3.
		if (RoomInfo.getInstance().score > RoomData.call_score) {
			RoomData.multiple = RoomInfo.getInstance().score;
			RoomData.call_score = RoomInfo.getInstance().score;
		}
		
		// A zero id means there is no previous caller. The caller is found by user id, not by
		// seat.
		if(RoomOfflineFlag.preScoreUserId != 0){
			User u = gameActivity.mGameManager.seatManager.getUserByUserId(RoomOfflineFlag.preScoreUserId);
			if(u != null){
				int state = -1;
				int sex;
				synchronized(u) {
					sex = u.getSex();
				}

				// Sex 1 picks the "_w" voice clips and any other value picks "_m". When
				// noCallLandState is set it overrides the score, plays the no-call clip and is
				// reset so it applies only once. A score outside 0..3 leaves state at -1.
				if(sex == 1){
					if (RoomOfflineFlag.noCallLandState) {
						SoundManager.play("calllandlord_bjdz_w");
						state = 0;
						RoomOfflineFlag.noCallLandState = false;
					} else {
						switch (RoomInfo.getInstance().score) {
    					case 0:
    						SoundManager.play("calllandlord_bjdz_w");
    						state = 0;
    						break;
    					case 1:
    						state = 1;
    						SoundManager.play("calllandlord_score1_w");
    						break;
    					case 2:
    						state = 2;
    						SoundManager.play("calllandlord_score2_w");
    						break;
    					case 3:
    						state = 3;
    						SoundManager.play("calllandlord_score3_w");
    						break;
    					default :
    						break;
    					}
					}				
				}else{
					if (RoomOfflineFlag.noCallLandState) {
						state = 0;
						SoundManager.play("calllandlord_bjdz_m");
						RoomOfflineFlag.noCallLandState = false;
					} else {
						switch (RoomInfo.getInstance().score) {
    					case 0:
    						state = 0;
    						SoundManager.play("calllandlord_bjdz_m");
    						break;
    					case 1:
    						state = 1;
    						SoundManager.play("calllandlord_score1_m");
    						break;
    					case 2:
    						state = 2;
    						SoundManager.play("calllandlord_score2_m");
    						break;
    					case 3:
    						state = 3;
    						SoundManager.play("calllandlord_score3_m");
    						break;
    					default:
    						break;
						}
					}				
				}					
				// The chosen call state is converted to a play state and shown on the previous
				// caller.
				int playResIdlocal = RoomConstantFunction.getPlayState(state);
				synchronized(u) {
					u.setPlayState(playResIdlocal);
				}				
			}
		}
		
		// The next caller is marked with play state 8, and its client seat decides the local
		// UserSelf state.
		if(RoomOfflineFlag.nextScoreUserId != 0){
			int call_seat = 0;
			User u = gameActivity.mGameManager.seatManager.getUserByUserId(RoomOfflineFlag.nextScoreUserId);
			if(u != null){
				/**  value of game state is 8  **/
				int playResIdlocal = RoomConstantFunction.getPlayState(8);								
				synchronized(u) {
					call_seat = u.getClientSeatId();
					u.setPlayState(playResIdlocal);
				}
				Log.i("call seat   "+call_seat);
			}		
			// call_seat stays 0 when the user is not found, so that case still sets state 5. Seats
			// 0 and 1 give state 5. Seat 2 gives state 3 unless the score is already 3, in which
			// case the state is left unchanged.
			switch (call_seat) {
			case 0:
				UserSelf.getInstance().state = 5;				
				break;
			case 1:
				UserSelf.getInstance().state = 5;
				break;
			case 2:
				if (RoomInfo.getInstance().score != 3) {
					UserSelf.getInstance().state = 3;
				}					
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * function name:OffLineStartPlayCard
	 */
	public void OffLineStartPlayCard(){
		// back_cards has a fixed length of 3, so dipai must hold at most three cards; if it holds
		// fewer, the remaining slots stay 0.
		ArrayList<Byte> cardArr = RoomOfflineInfo.getInstance().dipai;
		byte[] back_cards = new byte[3];
		for (int i = 0; i < cardArr.size(); i++) {
			
			byte j = cardArr.get(i);
			back_cards[i] = j;
		}
		
		// The array index is used as the client seat id and compared directly with lordseatid.
		User[] users = gameActivity.mGameManager.seatManager.getUsers();
		for(int i = 0; i < users.length; i++){
			User user_ = users[i];
			
			/**  value of game state is 8  **/
			int playResIdlocal = RoomConstantFunction.getPlayState(8);
			
			// The landlord gets type 1 and 20 cards. Every other seat gets type 2, and BCGameOver
			// later groups winners by this type.
			if (i == RoomOfflineFlag.lordseatid) {
				
				if (user_ != null) {
					user_.setPlayState(playResIdlocal);
					user_.setType(1);
					user_.setHandcardCount(20);
				}
				
				// The table is cleared before the table cards move into the landlord's hand.
				RoomInfo.getInstance().clearOtherCardsSendOut();
				
				/** 添加地主的底牌**/
				addBackCards();
					
				// Only when the local player is landlord: UserSelf enters state 6, tip buttons are
				// enabled and the prompt counters restart.
				if (i == 2) {// 用户才出牌
					
					UserSelf.getInstance().state = 6;
					
					if (RoomOfflineFlag.lordseatid == 2) {
						UserSelf.getInstance().setShaixuanshunzi(true);
					}
					
					// 设置“出牌” “提示”按钮可用
					gameActivity.mGameManager.actionManager.only_tips();
					
					// Resetting these counters makes the first hint request start from the weakest
					// suggestion state again.
					CardPromptUtil.promptTimes = 0;
					UserSelf.getInstance().tipCount = 0;
					UserSelf.getInstance().isNoBigger = false;					
				}
				
			}else{
				user_.setType(2);
				user_.setPlayState(playResIdlocal);
				
			}
		}
		
		// The table now shows the real values copied from dipai, replacing the -1 card backs set
		// during the deal.
		gameActivity.mGameManager.toolBar.setTableCards(back_cards);
		gameActivity.mGameManager.toolBar.setState(true);
		
		// The task popup is posted as message 1029 instead of being shown inline.
		if (RoomData.hasTask) {
			new Msg(1029,null) {
				@Override
				public void onMsg(int what, Object obj) {
					gameActivity.mGameManager.pupManger.showTaskPop();
				}
			}.post();
		}
			
		//设定要出牌的为地主
		RoomOfflineFlag.nextOutUserId = RoomOfflineFlag.lordseatid;
		// The previous seat is lordseatid minus one, wrapping around. Example: landlord at seat 0
		// gives -1, which becomes 2.
		RoomOfflineFlag.preOutUserId = RoomOfflineFlag.lordseatid - 1;
		if (RoomOfflineFlag.preOutUserId == -1) {
			RoomOfflineFlag.preOutUserId = 2;
		}
		
		/** 存 开始计算出牌才的  时间**/		
		serverlogic.timestart = System.currentTimeMillis();		
	}
	
	
	/**
	 * function name:cardSelect
	 */
	public int cardSelect(){
		
		// Works out the type of the cards raised in the current seat's hand, and returns -1 for an
		// invalid shape or a play that does not beat the target. As a side effect, it refills
		// outCard with the raw byte values of those cards.
		final ArrayList<Integer> selected_cards_values = new ArrayList<Integer>();
		
		int nextOutUserId = RoomOfflineFlag.nextOutUserId;
		// Clears outCard so it holds only this selection; BCUserOutCard reads it afterwards to
		// choose sounds.
		outCard.clear();
		int cardType;
		
		// Seat 0 reads computer hand 0, seat 1 reads computer hand 1, and any other seat reads the
		// local hand.
		if (nextOutUserId == 0) {
			RoomOfflineInfo.getInstance().ListOtherCards0(null, new OffCardExc() {
				
				@Override
				public boolean onCardExc(Card c, int index) {
					if (c.isUp()) {
						selected_cards_values.add(c.getCardNoTypeValue());
						/** 要出的牌值 **/
						outCard.add(c.getCardTypeValue());
					}					
					
					return true;
				}
			});
		} else if (nextOutUserId == 1) {
			
			RoomOfflineInfo.getInstance().ListOtherCards1(null, new OffCardExc() {
				
				@Override
				public boolean onCardExc(Card c, int index) {
					
					if (c.isUp()) {
						selected_cards_values.add(c.getCardNoTypeValue());						
						/** 要出的牌值**/
						outCard.add(c.getCardTypeValue());
					}
					
					return true;
				}
			});				
			
		} else {
			
			RoomInfo.getInstance().ListMyCards(null, new CardExc() {
				
				@Override
				public boolean onCardExc(Card c, int index) {
					
					if(c.isUp()){
						selected_cards_values.add(c.getCardNoTypeValue());
						//要出的牌值
						outCard.add(c.getCardTypeValue());
					}	
					
					return true;
				}
			});
		}	
		
		// The numeric values, without suit, are copied into an int[] because that is the form
		// selectType takes.
		int[] c = new int[selected_cards_values.size()];
		for (int i = 0; i < selected_cards_values.size(); i++) {
			c[i] = selected_cards_values.get(i);
		}
		
		//根据牌的值判断出要出牌的类型是什么
		cardType = CardPromptUtil.selectType(c);
		
		// For type 4 (the straight case in BCUserOutCard), each value must differ by exactly 1
		// from the one before it. Example: 3,4,5,6,7 passes; 3,4,6,7,8 returns -1 at the 6.
		if (cardType == 4) {
			
			int cardvalue = 0;
			for (int ti = 0; ti < c.length; ti++) {
				
				if (cardvalue == 0) {
					cardvalue = c[ti];
				} else {
					if (cardvalue + 1 == c[ti] || cardvalue - 1 == c[ti]) {
						cardvalue = c[ti];
					} else {
						//牌型不合法
						return -1;
					}
				}
			}			
		}
		
		//当前出的牌是否合法
		if (!serverlogic.compareMeAndTarget(c, cardType)) {
			// A selection that is shaped correctly but does not satisfy compareMeAndTarget is also
			// reported as -1.
			cardType = -1;
		}
		
		return cardType;
	}
	
	/**
	 * Method:BCUserOutCard
	 * Return:void
	 */	
	public void BCUserOutCard() {
		// Applies the current seat's raised cards as a play: sound, animation, chat, hand count,
		// table layout and next-turn UI. It does nothing until the toolbar reports that the table
		// cards have been taken.
		if (!gameActivity.mGameManager.toolBar.isBackCardGet())
			return;
		int preOutUserId = RoomOfflineFlag.preOutUserId;
		int nextOutUserId = RoomOfflineFlag.nextOutUserId;
		// Reads whether this play opens a new turn and then clears the flag, so later plays in the
		// same turn are not treated as new.
		boolean isNewTurn = RoomOfflineFlag.isNewTurn != 0;
		RoomOfflineFlag.isNewTurn = 0;

		User user = gameActivity.mGameManager.seatManager
				.getUserByClientUserId(nextOutUserId);
		int sex = user.getSex();

		// 牌的值
		final ArrayList<Byte> cardArr = new ArrayList<Byte>();
		// 牌的数字
		final ArrayList<Integer> nocardArr = new ArrayList<Integer>();

		// cardArr gets the raw byte values and nocardArr gets the numbers without suit. Both come
		// from the same raised cards that cardSelect reads again below.
		if (nextOutUserId == 0) {
			RoomOfflineInfo.getInstance().ListOtherCards0(null, new OffCardExc() {

				@Override
				public boolean onCardExc(Card c, int index) {
					if (c.isUp()) {
						cardArr.add(c.getCardTypeValue());
						nocardArr.add(c.getCardNoTypeValue());
					}

					return true;
				}
			});
		} else if (nextOutUserId == 1) {

			RoomOfflineInfo.getInstance().ListOtherCards1(null, new OffCardExc() {

				@Override
				public boolean onCardExc(Card c, int index) {
					if (c.isUp()) {
						cardArr.add(c.getCardTypeValue());
						nocardArr.add(c.getCardNoTypeValue());
					}

					return true;
				}
			});

		} else {

			RoomInfo.getInstance().ListMyCards(null, new CardExc() {

				@Override
				public boolean onCardExc(Card c, int index) {
					if (c.isUp()) {
						cardArr.add(c.getCardTypeValue());
						nocardArr.add(c.getCardNoTypeValue());

					}
					return true;
				}
			});
		}

		boolean speak = false;
		// 根据牌的值判断出要出牌的类型是什么
		int cardType = cardSelect();
		
		// Saved so that BCUserPass can later check whether the last play was a straight.
		gameActivity.mGameManager.cardManager.lastOutCardType = cardType;
		
		// A voice is played for the play type only when the play is valid.
		if (cardType != -1) {
			SoundManager.play(CardUtil.getMusicId(outCard, sex, cardType,
					isNewTurn));
		}

		// 四张数字相同的牌按炸弹处理
		if (cardType == -1 && nocardArr.size() == 4) {
			// Four cards with the same number are forced to type 11, the bomb branch, even after
			// cardSelect returned -1.
			if (nocardArr.get(0) == nocardArr.get(1)
					&& nocardArr.get(1) == nocardArr.get(2)
					&& nocardArr.get(2) == nocardArr.get(3)) {

				if (cardArr.size() == 4 && cardArr.get(0) == cardArr.get(1)
						&& cardArr.get(1) == cardArr.get(2)
						&& cardArr.get(2) == cardArr.get(3)
						&& cardArr.get(0) > nocardArr.get(0)) {
				}
				cardType = 11;
			}
		}

		// When the AI logic reports a pass, nothing below runs, and table, flags and timer stay
		// unchanged.
		if (!aiplayerlogic.aiplayerpass(cardType, nextOutUserId, nocardArr)) {

			// The play type picks the animation and voice. Bombs and rockets also double the
			// multiple.
			switch (cardType) {

			case 4:

				/**  单顺的动画          */
				StraightAnimation sA = new StraightAnimation();
				gameActivity.mGameManager.animationManager.addAnimation(sA);

				/**  单顺音乐      */
				SoundManager.play("cardtype_one_line");
				ArrayList<Integer> temp = new ArrayList<Integer>();
				for (int i = 0; i < outCard.size(); i++) {
					temp.add(CardUtil.byteToCardValue(outCard.get(i)));
				}
				Log.i("isNewTurn:"+isNewTurn+"temp.contains(14):"+temp.contains(14));
				// When a turn is already under way, a five-card straight containing value 14 plays
				// one of three random "big" clips (index 1..3) and the break skips the normal
				// straight voice.
				if (!isNewTurn) {
					
					if (temp.contains(14) && temp.size() == 5) {
						int index = (new Random()).nextInt(3) + 1;
						if (sex == 1) {
							SoundManager.play("women_big" + index);
						} else {
							SoundManager.play("man_big" + index);
						}						
						break;
					}										
				}				
				if (sex == 1) {
					SoundManager.play("women_straight");
				} else {
					SoundManager.play("man_straight");
				}

				break;
			case 5:

				/** 连队的动画**/
				LianduiAnimation lA = new LianduiAnimation();
				gameActivity.mGameManager.animationManager.addAnimation(lA);

				/**  连队音乐 **/
				SoundManager.play("cardtype_double_line");

				if (sex == 1) {
					SoundManager.play("women_double");
				} else {
					SoundManager.play("man_double");
				}

				break;
			case 7:				
				// Type 7 counts as a plane only with more than five cards; smaller plays get the
				// plain card sound.
				if (cardArr.size() > 5) {
					/**  飞机的动画**/
					PlanetAnimation sA1 = new PlanetAnimation();
					gameActivity.mGameManager.animationManager.addAnimation(sA1);

					/**  飞机的音乐**/
					SoundManager.play("cardtype_aircraft");

					if (sex == 1) {
						SoundManager.play("women_plane");
					} else {
						SoundManager.play("man_plane");
					}
				} else {
					SoundManager.play("audio_out_card");
				}
				break;
			case 8:
				// Type 8 gets the plane effects only at exactly 10 or 15 cards.
				if (cardArr.size() == 10	|| cardArr.size() == 15) {// 两个飞机
					/** 飞机的动画**/
					PlanetAnimation sA1 = new PlanetAnimation();
					gameActivity.mGameManager.animationManager
							.addAnimation(sA1);

					/**  飞机的音乐**/
					SoundManager.play("cardtype_aircraft");

					if (sex == 1) {
						SoundManager.play("women_plane");
					} else {
						SoundManager.play("man_plane");
					}
				} else {
					SoundManager.play("audio_out_card");
				}

				break;
			case 11:

				/** 爆炸的动画**/
				BombAnimation bomb = new BombAnimation();
				gameActivity.mGameManager.animationManager
						.addAnimation(bomb);
				if (nextOutUserId == 0 || nextOutUserId == 1) {/** 电脑玩家出炸弹**/
					User u = gameActivity.mGameManager.seatManager
							.getUserByClientUserId(nextOutUserId);
					gameActivity.chat(u.getNickname() + ":" + serverlogic.aitalks
							.get(nextOutUserId).get(4), nextOutUserId);
					speak = true;
				}

				/** 炸弹的声音**/
				SoundManager.play("cardtype_bomb");

				/**  炸弹的音乐**/
				String musicTempKey = "";
				// The "big" bomb voice is chosen when the table already shows four sent-out cards
				// whose first matches the fourth and second matches the third, with a nonzero
				// first value. Otherwise the key is "bobm". Either key is then prefixed by sex,
				// for example "women_big_bobm".
				int otherCardSize = RoomInfo.getInstance()
						.getOtherCardsSendOutSize();

				if (otherCardSize == 4) {
					final int otherout[] = new int[4];
					RoomInfo.getInstance().ListOtherCardsSendOut(null,
							new CardExc() {

								@Override
								public boolean onCardExc(Card c, int index) {
									otherout[index] = c.getCardNoTypeValue();

									return false;
								}
							});
					if (otherout[3] == otherout[0]
							&& otherout[1] == otherout[2]
							&& otherout[0] != 0) {
						musicTempKey = "big_bobm";
					}
				}

				if (musicTempKey.equals("")) {
					musicTempKey = "bobm";
				}

				if (sex == 1) {
					musicTempKey = "women_" + musicTempKey;
				} else {
					musicTempKey = "man_" + musicTempKey;
				}
				SoundManager.play(musicTempKey);
				// Each bomb doubles the multiple, for example 3 becomes 6, and BCGameOver pays out
				// on the result.
				RoomData.multiple = RoomData.multiple * 2;
				break;
			case 12:// 火箭

				/**  火箭的动画**/
				RocketAnimation rocket = new RocketAnimation();
				gameActivity.mGameManager.animationManager
						.addAnimation(rocket);
				if (nextOutUserId == 0 || nextOutUserId == 1) {
					/**  电脑玩家出火箭**/
					User u = gameActivity.mGameManager.seatManager
							.getUserByClientUserId(nextOutUserId);
					gameActivity.chat(u.getNickname() + ":" + serverlogic.aitalks
							.get(nextOutUserId).get(4), nextOutUserId);
					speak = true;
				}

				/**  火箭的音乐**/
				SoundManager.play("cardtype_missile");

				// A rocket also doubles the multiple, just as a bomb does.
				RoomData.multiple = RoomData.multiple * 2;

				if (sex == 1) {
					SoundManager.play("women_rocket");
				} else {
					SoundManager.play("man_rocket");
				}
				break;
			default:
				/**  正常出牌**/
				SoundManager.play("audio_out_card");
				break;
			}

			/** ------------------------自动产生聊天记录和头像---------------------**/

			Random r = new Random();
			if ((nextOutUserId == 0 || nextOutUserId == 1) && !speak) {

				int nextI = r.nextInt(5);
				if (nextI == 2) {
					User u = gameActivity.mGameManager.seatManager
							.getUserByClientUserId(nextOutUserId);

					gameActivity.chat(
							u.getNickname() + ":"
									+ serverlogic.aitalks.get(nextOutUserId).get(3),
							nextOutUserId);
				}
				// 头像
				else if (nextI == 3) {

					// One of three expression sets is picked, then a random button from it, which
					// is mapped to a local gif id and then to a server id.
					int whichex = r.nextInt(3);

					int exs[] = null;

					switch (whichex) {
					case 0: {
						exs = ExpressionConstants.expression_Q_buttons;
						break;
					}
					case 1: {
						exs = ExpressionConstants.expression_m_buttons;
						break;
					}
					case 2: {
						exs = ExpressionConstants.expression_happybaby_b_buttons;
						break;
					}
					default:
						break;
					}

					if (exs != null) {
						int i_ex = r.nextInt(exs.length);
						int changeStateValue = ExpressionConstants
								.changQButtonToGif(exs[i_ex]);
						int gif_id = ExpressionConstants
								.changeLocalGifIdToServer(changeStateValue);

						if (gif_id >= 0) {
							// A negative id has no server expression, so no face is shown for
							// that play. The rest of the play is still applied.
							ProcessUserSendFace(nextOutUserId, gif_id);
						}
					}

				}

			}

			/** 获取出牌人的对象**/
			User u = gameActivity.mGameManager.seatManager
					.getUserByClientUserId(nextOutUserId);
			// The player who just played briefly gets play state 9; it is replaced with 8 further
			// down in the same call.
			if (u != null) {

				/** 设定出牌人的状态值为9值**/
				int playResIdlocal = RoomConstantFunction.getPlayState(9);

				int handcardCount;
				int clientseatId;

				synchronized (u) {
					u.setPlayState(playResIdlocal);

					handcardCount = u.getHandcardCount();
					clientseatId = u.getClientSeatId();
				}

				// Seat 0 lays its cards out with right-side spacing and seat 1 with left-side
				// spacing. Seat 2 passes -1, so its table cards get no x position and no fly
				// animation.
				switch (clientseatId) {
				case 0:

					otherOutCard(RoomPositionConstant.space_right, cardArr);

					// The hand shrinks by the number of cards played. Example: 5 left and 3 played
					// leaves 2, which sets the count prompt and plays remain_2 plus the warning;
					// exactly 3 left sets the prompt and warning with no remain voice.
					handcardCount = handcardCount - cardArr.size();
					synchronized (u) {
						u.setHandcardCount(handcardCount);
					}

					// An empty hand records the winner as the nextOutUserId read at the start of
					// this method.
					if (handcardCount <= 0) {
						RoomData.lastWinner = nextOutUserId;
					} else {
						if (handcardCount <= 3) {
							synchronized (u) {
								u.setCardCountPrompt(true);
							}
							if (handcardCount == 2) {
								if (sex == 1) {
									SoundManager.play("women_remain_2");
								} else {
									SoundManager.play("man_remain_2");
								}
							} else if (handcardCount == 1) {
								if (sex == 1) {
									SoundManager.play("women_remain_1");
								} else {
									SoundManager.play("man_remain_1");
								}
							}

							SoundManager.play("audio_warn");
						}

					}

					break;
				case 1:

					// This branch also enables the local player's buttons and sets state 6, so a
					// play by seat 1 is followed by the local player's turn. For that reason the
					// hint state and the local sent-out cards are reset here.
					CardPromptUtil.promptTimes = 0;
					CardPromptUtil.isHas = false;

					otherOutCard(RoomPositionConstant.space_left, cardArr);
					RoomInfo.getInstance().clearMyCardsSendOut();
					UserSelf.getInstance().tipCount = 0;
					UserSelf.getInstance().isNoBigger = false;

					handcardCount = handcardCount - cardArr.size();
					synchronized (u) {
						u.setHandcardCount(handcardCount);
					}
					if (handcardCount <= 0) {
						RoomData.lastWinner = nextOutUserId;

						// When the hand is empty, the landlord (found by user id) is taken off AI
						// control.
						User landlord = gameActivity.mGameManager.seatManager
								.getUserByUserId(serverlogic.landlord_user_mid);
						if (landlord != null) {
							landlord.setAi(false);
						}

					} else {
						gameActivity.mGameManager.actionManager
								.allen_able();
						UserSelf.getInstance().state = 6;

						if (handcardCount <= 3) {
							synchronized (u) {
								u.setCardCountPrompt(true);
							}
							if (handcardCount == 2) {
								if (sex == 1) {
									SoundManager.play("women_remain_2");
								} else {
									SoundManager.play("man_remain_2");
								}
							} else if (handcardCount == 1) {
								if (sex == 1) {
									SoundManager.play("women_remain_1");
								} else {
									SoundManager.play("man_remain_1");
								}
							}

							SoundManager.play("audio_warn");

						}

						// With autotip on, a hint is always offered. Otherwise a hint is offered
						// only when nothing can beat the play, and the straight filter is turned
						// on when the play was a straight that the local hand can beat.
						if (RoomData.autotip) {
							UserSelf.getInstance().reSelectSendOutCard();
							UserSelf.getInstance().tipSendOutCard();
						} else {

							if (gameActivity.mGameManager.cardManager.isNoBigger()) {
								Log.i("没有大的牌  给提示");
								UserSelf.getInstance().reSelectSendOutCard();
								UserSelf.getInstance().tipSendOutCard();
							} else {
								if (cardType == 4
										&& UserSelf.getInstance().hasShunziBigger) {// 如果顺子能管上
									UserSelf.getInstance().setShaixuanshunzi(true);
								}
							}
						}
					}

					gameActivity.mGameManager.actionManager.setIsSend(false);
					break;
				case 2:

					// For the local seat, otherOutCard clears the table but removes nothing from
					// the computer hands, because nextOutUserId is 2.
					otherOutCard(-1, cardArr);

					// 设置出牌人的状态为自己的状态
					UserSelf.getInstance().state = 7;
					
					UserSelf.getInstance().setTuoDongChuPai(false);
					UserSelf.getInstance().setShaixuanshunzi(false);

					// 自己出牌的时候把出牌按钮设置为可用
					gameActivity.mGameManager.actionManager.setIsSend(false);
					gameActivity.mGameManager.actionManager.tips_enable();

					// Moves the played cards out of the local hand and returns them for the
					// send-out animation.
					ArrayList<Card> tempCards = showSelfOutCard(cardArr);

					Animation animation = new CardSendOutAnimation(tempCards);
					gameActivity.mGameManager.animationManager.addAnimation(animation);

					handcardCount = handcardCount - cardArr.size();
					synchronized (u) {
						u.setHandcardCount(handcardCount);
					}
					if (handcardCount <= 0) {
						RoomData.lastWinner = nextOutUserId;
						
						User landlord = gameActivity.mGameManager.seatManager.getUserByUserId(serverlogic.landlord_user_mid);
						
						if (landlord != null) {
							landlord.setAi(false);
						}						

					} else {
						// The local seat gets the remaining-card voices but, unlike the computer
						// seats, no count prompt flag.
						if (handcardCount <= 3) {
							if (handcardCount == 2) {
								if (sex == 1) {
									SoundManager.play("women_remain_2");
								} else {
									SoundManager.play("man_remain_2");
								}
							} else if (handcardCount == 1) {
								if (sex == 1) {
									SoundManager.play("women_remain_1");
								} else {
									SoundManager.play("man_remain_1");
								}
							}

							SoundManager.play("audio_warn");

						}
					}

					// 进行出牌排序
					RoomInfo.getInstance().positionGenerator();
					break;
				default:
					Log.i("no user id");
					break;
				}
			}

			/**  玩家的状态把出牌设置为空置**/
			u = gameActivity.mGameManager.seatManager
					.getUserByClientUserId(nextOutUserId);
			if (u != null) {
				// The player's state is reset to 8 after the play, replacing the 9 set above.
				int playResIdlocal = RoomConstantFunction.getPlayState(8);
				synchronized (u) {
					u.setPlayState(playResIdlocal);
				}
			}

			/**  保存最大牌玩家的id**/
			RoomOfflineFlag.bigseadid = RoomOfflineFlag.nextOutUserId;

			/**  重置PASS的次数**/
			RoomOfflineFlag.passtime = 3;

			// passtime was just reset to 3; BCUserPass lowers it, and two passes in a row (3 to 2
			// to 1) clear the table there. The timer restarts for the next seat.
			serverlogic.outCardPositionSet();
			serverlogic.timestart = System.currentTimeMillis();
		}
	}

	/**
	 * Method:BCUserPass
	 * Return:void
	 */
	public void BCUserPass() {
		// Each pass lowers the count that was reset to 3 after the last play. When it reaches 1,
		// both other seats have passed.
		RoomOfflineFlag.passtime = RoomOfflineFlag.passtime - 1;
		int isnewturn = RoomOfflineFlag.isNewTurn;
		// The seat that passed is taken from preOutUserId, so RoomOfflineFlag must already point
		// past that seat when this runs.
		int pasuserid = RoomOfflineFlag.preOutUserId;

		int nextOutUserId = RoomOfflineFlag.nextOutUserId;// 下一个出牌的人

		/**  获取出牌的pass用户id**/
		User uPass = gameActivity.mGameManager.seatManager.getUserByClientUserId(pasuserid);
		int sex = uPass.getSex();

		Random r = new Random();
		// Picks one of three pass clips (index 1..3) according to the passing player's sex.
		int index = r.nextInt(3) + 1;
		if (sex == 1) {
			SoundManager.play("women_pass" + index);
		} else {
			SoundManager.play("man_pass" + index);
		}

		outCard.clear();
		if (uPass != null) {
			/** 设定出牌人的状态值为6值**/
			int playResIdlocal = RoomConstantFunction.getPlayState(6);
			uPass.setPlayState(playResIdlocal);
		}

		User unext = gameActivity.mGameManager.seatManager
				.getUserByClientUserId(nextOutUserId);
		if (unext != null) {
			int playResIdlocal = RoomConstantFunction.getPlayState(8);
			synchronized (unext) {
				unext.setPlayState(playResIdlocal);
			}
		}

		// When the local player is next, buttons and prompt counters are reset. Hints are skipped
		// once passtime is 1, the same count at which the table is cleared below.
		if (nextOutUserId == 2) {
			// 重置拖动按钮
			gameActivity.mGameManager.actionManager.setIsSend(false);

			gameActivity.mGameManager.actionManager.allen_able();
			UserSelf.getInstance().state = 6;

			CardPromptUtil.promptTimes = 0;
			CardPromptUtil.isHas = false;
			UserSelf.getInstance().tipCount = 0;
			UserSelf.getInstance().isNoBigger = false;

			RoomInfo.getInstance().clearMyCardsSendOut();

			Log.i("RoomOfflineFlag.passtime"+RoomOfflineFlag.passtime);
			
			if (RoomData.autotip) {
				if (RoomOfflineFlag.passtime != 1) {
					UserSelf.getInstance().reSelectSendOutCard();
					UserSelf.getInstance().tipSendOutCard();
				}
			} else {
				if (gameActivity.mGameManager.cardManager.isNoBigger()) {
					if (RoomOfflineFlag.passtime != 1) {
						Log.i("没有大的牌  给提示");
						UserSelf.getInstance().reSelectSendOutCard();
						UserSelf.getInstance().tipSendOutCard();
					}
				} else {
					if (gameActivity.mGameManager.cardManager.lastOutCardType == 4 && UserSelf.getInstance().hasShunziBigger) {
						UserSelf.getInstance().setShaixuanshunzi(true);
					}
				}
			}
		} else {
			// When the local player is the one who passed, its buttons go back to the waiting
			// state and its selection is redone.
			if (pasuserid == 2) {
				UserSelf.getInstance().state = 7;
				UserSelf.getInstance().setTuoDongChuPai(false);
				UserSelf.getInstance().setShaixuanshunzi(false);
				// 打开出牌按钮按钮
				gameActivity.mGameManager.actionManager.setIsSend(false);
				gameActivity.mGameManager.actionManager.tips_enable();

				UserSelf.getInstance().reSelectSendOutCard();
			}
		}
		// On a new turn, the remembered play type is reset to -1 so the straight check above no
		// longer applies, and the flag is cleared.
		if (isnewturn != 0) {
			gameActivity.mGameManager.cardManager.lastOutCardType = -1;
			RoomInfo.getInstance().clearMyCardsSendOut();
			RoomOfflineFlag.isNewTurn = 0;
		}

		serverlogic.timestart = System.currentTimeMillis();

		/**  两家都不要时清除桌面上的牌**/
		if (RoomOfflineFlag.passtime <= 1) {
			// After two passes the computer cards on the table are removed, and the local player's
			// no-bigger flag is reset.
			RoomInfo.getInstance().clearOtherCardsSendOut();
			if (nextOutUserId == 2) {
				UserSelf.getInstance().isNoBigger = false;
			}
		}
	}	
	
	/**
	 * Method:BCGameOver
	 * Return:void
	 */
	public void BCGameOver(){
		// Settles the finished game: it pays out by role, stores a copy of each user, resets hands
		// and states, and collects the losers' remaining cards for the result screen.
		Log.i("RoomProcessCMD->BCGameOver:");		
		
		gameActivity.mGameManager.toolBar.setState(false);
		/** 清除 底牌**/
		gameActivity.mGameManager.toolBar.clearTableCards();	
		
		// The local seat's role is captured now and compared later, inside the delayed message,
		// with the winner type to choose the win or lose sound.
		int userType = gameActivity.mGameManager.seatManager.getUserByClientUserId(2).getType();
		
		/** 游戏结束菜单**/  
		if (UserSelf.getInstance().isOver && RoomData.roomRunning) {
			// This first block runs only if isOver was already true on entry, because the method
			// sets it true further down. It shows the end popup after 3000 ms and restores the
			// music volume at 6500 ms.
			new Msg(1030, null) {
				
				@Override
				public void onMsg(int what, Object obj) {
					if (gameActivity != null && !gameActivity.isFinishing()) {
						gameActivity.mGameManager.pupManger.showEndPop();						
						SoundManager.setBackgroundMusicVolume(0.1f, 0.1f);
						if (gameActivity.mGameManager.gameResult.winnerType == userType) {
							SoundManager.play("game_win");
						} else {
							SoundManager.play("game_over");
						}
						
						// These resets happen only inside this delayed message, and only if the
						// activity is still open.
						RoomOfflineFlag.callscoretimes = 3;
						RoomOfflineFlag.prescore = 0;
						RoomInfo.getInstance().clearMyCardsSendOut();
						RoomInfo.getInstance().clearOtherCardsSendOut();
						RoomInfo.getInstance().clearMyCards();	
						
						gameActivity.mGameManager.newbieTipsManager.gameEnd();
						
					}
				}
			}.post(3 * 1000);
			
			new Msg(4005, null) {				
				@Override
				public void onMsg(int what, Object obj) {
					// current_yy is read as a percentage, for example 80 gives a volume of 0.8f on
					// both channels.
					SoundManager.setBackgroundMusicVolume(RoomData.current_yy/100f, RoomData.current_yy/100f);
					
				}
			}.post(6500);

		}
		
		// The user array is reset before each seat's clone is copied into it below.
		RoomInfo.getInstance().initUserArray();
		
		/**  获取单局游戏加倍后的基本倍数**/
		int totalmoney = RoomData.multiple * RoomData.baseChip;
		
		/** 获取赢家的类型**/
		int wintype = 0;
		// The payout is multiple × baseChip, for example 6 × 100 = 600. Every seat with the same
		// type as the winning seat wins. The landlord (type 1) wins or loses double and each other
		// seat single, so a landlord win gives +1200, -600, -600.
		User u = gameActivity.mGameManager.seatManager.getUserByClientUserId(RoomOfflineFlag.winnerid);
		wintype = u.getType();		
		
		for (int i = 0; i < 3 ; i++) {
			int money = 0;
			u = gameActivity.mGameManager.seatManager.getUserByClientUserId(i);
			if (u.getType() == wintype) {
				u.setWincount_offline(u.getWincount_offline() + 1);
				// 如果我是地主赢了 +2倍
				if (u.getType() == 1) {
					money = totalmoney * 2;
					u.setScore(money);
					u.setOffline_score(u.getOffline_score() + money);
				}						
				else {
					money = totalmoney;
					u.setScore(money);
					u.setOffline_score(u.getOffline_score() + money);
				}					
			} 
			else {
				u.setLosecount_offline(u.getLosecount_offline() + 1);
				// 如果我是地主输了 -2倍
				if (u.getType() == 1) {					
					money = -totalmoney * 2;
					u.setScore(money);
					u.setOffline_score(u.getOffline_score() + money);												
				}
				else {
					money = -totalmoney;
					u.setScore(money);
					u.setOffline_score(u.getOffline_score() + money);	
					
				}					
			}
			
			// Money is written back unchanged; only score and offline_score carry the result of
			// this game.
			int totall = u.getMoney();

			if (u != null) {				
				synchronized (u) {
					u.setMoney(totall);
					
					int userid = u.getUserId();
					try {
						// A clone is stored at the seat's offset; if cloning fails, that seat is
						// left uncopied.
						RoomInfo.getInstance().copyToUserArray(u.clone(), RoomPositionConstant.getSeatOffset(i));
					} catch (CloneNotSupportedException e) {
						
					}
												
					// The landlord is taken off AI control once the game is settled.
					if (userid == serverlogic.landlord_user_mid) {
						u.setAi(false);
					}
							
				}
							
			}
			
		}
		
		// Since isOver is set just above, the next check depends only on roomRunning.
		UserSelf.getInstance().isOver = true;		
		gameActivity.mGameManager.gameResult.updateStandings();
		
		if (UserSelf.getInstance().isOver && RoomData.roomRunning) {			
			// springCount is always 1. bombCount is multiple / call_score using integer division,
			// for example 12 / 3 = 4.
			gameActivity.mGameManager.gameResult.springCount = 1;		
			gameActivity.mGameManager.gameResult.basechip = RoomData.baseChip;
			gameActivity.mGameManager.gameResult.callScore = RoomData.call_score;
			gameActivity.mGameManager.gameResult.bombCount = RoomData.multiple/RoomData.call_score;
			gameActivity.mGameManager.gameResult.totalMultiple = RoomData.multiple;
			
			new Msg(1030, null) {				
				@Override
				public void onMsg(int what, Object obj) {
					if (gameActivity != null && !gameActivity.isFinishing()) {
						gameActivity.mGameManager.pupManger.showEndPop();
						gameActivity.mGameManager.newbieTipsManager.gameEnd();
					}
					
				}
			}.post(3 * 1000);
		}
		
		// card1 collects seat 0's leftover cards and card2 collects seat 1's, each only when that
		// seat is not the winner. They are new Card objects for the result screen, not the cards
		// from the hands.
		ArrayList<Card> card1 = new ArrayList<Card>();
		ArrayList<Card> card2 = new ArrayList<Card>();
		
		for (int i = 0; i < 3; i++) {
			
			User u_ = gameActivity.mGameManager.seatManager.getUserByClientUserId(i);
			if (u_ != null) {
				/** value of game state is -1 **/
				int playResIdlocal = RoomConstantFunction.getPlayState(-1);
				
				synchronized (u_) {
					u_.setCardCountPrompt(false);
					u_.setHandcardCount(0);
					u_.setPlayState(playResIdlocal);
				}
					
				switch (i) {
				case 0:					
					if (i != RoomOfflineFlag.winnerid) {						
						RoomOfflineInfo.getInstance().ListOtherCards0(null, new OffCardExc() {
							@Override
							public boolean onCardExc(Card c, int index) {
								byte cardValue = c.getCardTypeValue();
								Card card_ = new Card(cardValue,2);
								// Seat 0 lays cards out from the right. With 17 cards left, index
								// 0 sits 17 spaces from result_init_right and index 16 sits 1
								// space from it.
								card_.setPositionX(RoomPositionConstant.result_init_right+(RoomOfflineInfo.getInstance().getOther0ListSize()-index)*RoomPositionConstant.result_space_right);
								card_.setPositionY(RoomPositionConstant.result_other_out_Y);
								card1.add(card_);
								
								return true;
							}
						});
					}
					
					break;
				case 1:
					if (i != RoomOfflineFlag.winnerid) {
						RoomOfflineInfo.getInstance().ListOtherCards1(null, new OffCardExc() {
							
							@Override
							public boolean onCardExc(Card c, int index) {
								byte cardValue = c.getCardTypeValue();
								Card card_ = new Card(cardValue,2);
								// Seat 1 lays cards out from the left, one space per index
								// starting at result_init_left.
								card_.setPositionX(RoomPositionConstant.result_init_left+index*RoomPositionConstant.result_space_left);
								card_.setPositionY(RoomPositionConstant.result_other_out_Y);
								card2.add(card_);								
								
								return true;
							}
						});						
					}
					break;
				default:
					break;
				}			
				
			} else {
				// An empty seat is cleared in the seat manager.
				gameActivity.mGameManager.seatManager.userSet(i, null);
			}
			// The prompt value array is zeroed in place rather than replaced; this runs for each
			// seat, with the same result each time.
			if (CardPromptUtil.myCardValue != null) {
				for (int j = 0 ; j < CardPromptUtil.myCardValue.length; j++) {
					CardPromptUtil.myCardValue[j] = 0;
				}
			}
		}
		
		gameActivity.mGameManager.gameResult.addCard(card1, card2);
	}
	
	/**
	 * Shared buffer of raw byte values for the current play: cardSelect fills it, BCUserOutCard
	 * reads it for sounds, and BCUserPass clears it.
	 */
	private ArrayList<Byte> outCard = new ArrayList<Byte>();
	/**
	 * Gives the table cards to the landlord's hand and re-sorts that hand in descending order;
	 * only the local hand has its positions regenerated.
	 */
	public void addBackCards() {
		ArrayList<Byte> cardArr = RoomOfflineInfo.getInstance().dipai;
		int size = cardArr.size();

		for (int i = 0; i < size; i++) {

			// Each table card is first registered in RoomInfo's card map, then fetched back and
			// placed in the landlord's list.
			RoomInfo.getInstance().addCardToCards(cardArr.get(i),
					new Card(cardArr.get(i), 1));
			Card c = RoomInfo.getInstance().getCardToCards(cardArr.get(i), i);

			if (RoomOfflineFlag.lordseatid == 2) {
				RoomInfo.getInstance().addMyCard(i, c);

			} else {
				if (RoomOfflineFlag.lordseatid == 1) {
					RoomOfflineInfo.getInstance().addOtherCard1(i, c);
				} else {
					RoomOfflineInfo.getInstance().addOtherCard0(i, c);
				}
			}
		}
		// Sorting ascending with the comparator and then reversing leaves the highest number
		// first.
		if (RoomOfflineFlag.lordseatid == 2) {
			// 对自己的排序
			RoomInfo.getInstance().ListMyCards(new CardsExc() {
				@Override
				public void onCardsExc(ArrayList<Card> cards) {
					Collections.sort(cards, cardComparator);
					Collections.reverse(cards);
				}
			}, null);

			RoomInfo.getInstance().positionGenerator();
		} else if (RoomOfflineFlag.lordseatid == 1) {
			RoomOfflineInfo.getInstance().ListOtherCards1(new OffCardsExc() {

				@Override
				public void onCardsExc(ArrayList<Card> cards) {
					Collections.sort(cards, cardComparator);
					Collections.reverse(cards);
				}
			}, null);
		} else {
			RoomOfflineInfo.getInstance().ListOtherCards0(new OffCardsExc() {

				@Override
				public void onCardsExc(ArrayList<Card> cards) {
					Collections.sort(cards, cardComparator);
					Collections.reverse(cards);

				}
			}, null);
		}

	}
	
	/**************************************************************单机补充***************************************************************/
	
	private Comparator<Card> cardComparator = new Comparator<Card>() {
		// Orders cards by number, then by card type. It never returns 0: two cards with equal
		// number and equal type compare as -1.
		public int compare(Card object1, Card object2) {
			int thistype = object1.getCardType();
			int thisvalue = object1.getCardNoTypeValue();

			int othertype = object2.getCardType();
			int othervalue = object2.getCardNoTypeValue();

			if (thisvalue > othervalue) {
				return 1;
			} else if (thisvalue == othervalue) {
				if (thistype > othertype) {
					return 1;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		}
	};	

	/**
	 * Method:ProcessUserSendFace
	 * Face:接收聊天表情
	 */
	public void ProcessUserSendFace(int seatId, int type) {

		
		// Looks the user up by client seat, then passes that user's own client seat id to the
		// expression manager.
		User u = gameActivity.mGameManager.seatManager.getUserByClientUserId(seatId);
		
		if(u != null){
			int clientSeatId = 0;
			synchronized (u) {
				clientSeatId = u.getClientSeatId();
			}			
			gameActivity.mGameManager.expressManger.processRemoteGifExpression(type, clientSeatId);
		}
	}

	private void cardsDown(){

		// Lowers every card in both computer hands so that no raised selection carries over to the
		// next play.
		RoomOfflineInfo.getInstance().ListOtherCards0(null, new OffCardExc() {
			
			@Override
			public boolean onCardExc(Card c, int index) {
				c.setUp(false);
				return true;
			}
		});

		RoomOfflineInfo.getInstance().ListOtherCards1(null, new OffCardExc() {
			
			@Override
			public boolean onCardExc(Card c, int i) {
				c.setUp(false);

				return true;
			}
		});
	}
	
	/**
	 * Places a play on the table. A positive spacing lays cards out from init_left at i × space;
	 * any other value except -1 lays them out from init_right at (size - i) × space, so with 3
	 * cards the offsets are 3, 2 and 1 spaces. With -1, no x position and no animation are set.
	 */
	private void otherOutCard(final int space, final ArrayList<Byte> pokerArr) {
		int size = pokerArr.size();

		/**  清除其他用户打出的牌**/
		RoomInfo.getInstance().clearOtherCardsSendOut();

		/**  把电脑玩家的牌全部放下**/
		cardsDown();

		ArrayList<Card> otherout = new ArrayList<Card>();

		for (int i = 0; i < size; i++) {
			Card c = new Card((byte) pokerArr.get(i), 2);

			if (space != -1) {
				if (space > 0) {
					c.setPositionX(RoomPositionConstant.init_left + i * space);
				} else {
					c.setPositionX(RoomPositionConstant.init_right
							+ (size - i) * space);
				}
			}

			c.setPositionY(RoomPositionConstant.other_out_Y);

			RoomInfo.getInstance().addOtherCardsSendOut(-1, c);

			otherout.add(c);
		}

		// Removes the played cards from the computer hand by raw byte value; every card with a
		// matching byte is removed.
		int nextOutUserId = RoomOfflineFlag.nextOutUserId;
		if (nextOutUserId == 0) {
			RoomOfflineInfo.getInstance().ListOtherCards0(new OffCardsExc() {

				@Override
				public void onCardsExc(ArrayList<Card> cards) {

					for (Byte b : pokerArr) {
						byte poker = b;
						// The loop walks backward so that remove(j) does not shift a card that has
						// not been checked yet.
						for (int j = cards.size() - 1; j >= 0; j--) {
							byte ntv = cards.get(j).getCardTypeValue();
							if (ntv == poker) {
								cards.remove(j);
							}
						}
					}

				}
			}, null);
		} else if (nextOutUserId == 1) {

			RoomOfflineInfo.getInstance().ListOtherCards1(new OffCardsExc() {

				@Override
				public void onCardsExc(ArrayList<Card> cards) {
					for (Byte b : pokerArr) {
						byte poker = b;
						for (int j = cards.size() - 1; j >= 0; j--) {
							byte ntv = cards.get(j).getCardTypeValue();
							if (ntv == poker) {
								cards.remove(j);
							}
						}
					}

				}
			}, null);

		}

		// The fly-in animation is added only for computer seats; the local seat's animation is
		// started by its caller.
		if (space != -1) {
			/** 其他用户出牌的飞牌效果**/
			Animation animation = new CardOtherSendOutAnimation(otherout, space);
			gameActivity.mGameManager.animationManager.addAnimation(animation);
		}
	}
	
	/**
	 * For each played byte, the matching local cards are lowered, moved to self_out_Y, scaled to 2
	 * and collected. The collected cards are then removed from the hand and returned for the
	 * send-out animation.
	 */
	public ArrayList<Card> showSelfOutCard(final ArrayList<Byte> outCardArr){

		final ArrayList<Card> temcards = new ArrayList<Card>();

		for (int i = 0; i < outCardArr.size(); i++) {
			final Byte boutcard = outCardArr.get(i);
			RoomInfo.getInstance().ListMyCards(null, new CardExc() {
				
				@Override
				public boolean onCardExc(Card c, int index) {
					
					if (boutcard == c.getCardTypeValue()) {
						c.setPositionY(RoomPositionConstant.self_out_Y);
						c.setUp(false);
						c.setScale(2);
						temcards.add(c);
					}
					
					return true;
				}
			});
		}
		
		// removeAll runs only after the scan above, so the hand is not changed while it is being
		// walked.
		RoomInfo.getInstance().ListMyCards(new CardsExc() {
			
			@Override
			public void onCardsExc(ArrayList<Card> cards) {
				cards.removeAll(temcards);
				
			}
		}, null);
		

		return temcards;
	} 
	/**************************************************************单机补充***************************************************************/
}
