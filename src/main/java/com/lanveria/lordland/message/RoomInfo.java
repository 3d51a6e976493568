/*
 * A single shared holder for the online table's state: the local hand, the local player's played
 * cards, the other players' played cards, a byte-to-Card lookup, the byte values picked for
 * sending, three seated users and one chat line per seat. Most state has its own empty byte array
 * as a lock, and the public methods synchronize on it. Callers reach cards through the CardExc and
 * CardsExc callbacks, which run while that lock is held. positionGenerator and outPositionGen take
 * screen and card sizes from RoomPositionConstant and set each card's x position.
 */
package com.lanveria.lordland.message;

import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.Card;
import com.lanveria.lordland.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomInfo {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static RoomInfo room;

	private float step;
	public int score;
	private ArrayList<Card> myCards = new ArrayList<Card>(20);
	/**
	 * Each empty array literal is a distinct object, so each one works as a lock for one
	 * collection only; locking the hand never blocks the played-card lists.
	 */
	private byte[] sync_myCards ={};

	private ArrayList<Card> myCards_sendOut = new ArrayList<Card>(20);
	private byte[] sync_myCards_sendOut ={};
	
	private ArrayList<Card> other_Cards_sendOut = new ArrayList<Card>(20);
	private byte[] sync_other_Cards_sendOuts ={};
	public HashMap<Byte, Card> cards = new HashMap<Byte, Card>(54);
	private byte[] sync_cards ={};
	/**
	 * Byte card values picked to be played; filled by sendOutCard here or by
	 * UserSelf.tipSendOutCard.
	 */
	private List<Byte> sendOutList = new ArrayList<Byte>();
	private byte[] sync_sendOutList ={};
	public User[] userArray;
	private byte[] sync_userArray ={};
	/**
	 * One entry per seat, 0 to 2. The entries must stay non-null because getChat copies them with
	 * new String.
	 */
	public String[] chats = {"","",""};
	private byte[] sync_chat ={};
	/**
	 * Position sentinel: passing -1 to an add method appends the card instead of inserting it.
	 */
	private final int ADDCARDNOR = -1;

	public void setChat(int seatid, String chat) {
		synchronized (sync_chat) {
			chats[seatid] = chat;
		}

	}
	public String getChat(int seatid) {
		synchronized (sync_chat) {
			// The copy is taken inside the lock, so the caller holds its own String even if
			// setChat replaces the entry later.
			String str = new String(chats[seatid]);		
			return str;
		}

	}
	public void clearSendOutList() {
		synchronized (sync_sendOutList) {
			sendOutList.clear();
		}

	}

	public void addToSendOutList(byte num) {
		synchronized (sync_sendOutList) {
			sendOutList.add(num);
		}

	}

	public int getSendOutListSize() {
		synchronized (sync_sendOutList) {
			return sendOutList.size();
		}
	}

	public byte getSendOut(int index) {
		synchronized (sync_sendOutList) {
			return sendOutList.get(index);
		}
	}
	/**
	 * Rebuilds sendOutList from the hand. Each raised card, in hand order, adds its
	 * getCardTypeValue, and the callback returns true so the whole hand is walked. For example, a
	 * 17-card hand with three raised cards leaves 3 entries and returns 3.
	 */
	public int sendOutCard() {
		clearSendOutList();
		ListMyCards(null, new CardExc() {
			@Override
			public boolean onCardExc(Card card, int index) {
				if (card.isUp()) {
					byte temp = card.getCardTypeValue();					
					addToSendOutList(temp);
				}
				return true;
			}
		});
		
		return getSendOutListSize();
	}

	public void initUserArray() {
		// Resets the users already seated before their array is dropped, then starts over with
		// three empty seats.
		clearUserArray();
		synchronized (sync_userArray) {
			userArray = new User[3];
		}
	}
	
	/**
	 * Calls reset on each seated user but keeps them in their seats; a null array or empty seat is
	 * skipped.
	 */
	public void clearUserArray(){
		synchronized (sync_userArray) {
			if (userArray != null) {
				for(int i=0,n=userArray.length;i<n;i++){
					User user = userArray[i];
					if(user != null){
						user.reset();
					}
				}
				
			}
		}
	}
	
	public void copyToUserArray(User user,int seatid){
		synchronized (sync_userArray) {
			if(userArray != null){
				// A seat at or beyond the array length is silently ignored; a negative seat would
				// throw ArrayIndexOutOfBoundsException.
				if(seatid < userArray.length){
					userArray[seatid] = user;
				}
				
			}
		}
	}
	public User getUserArray(int seatid) {
		synchronized (sync_userArray) {
			User user = null;
			// Returns null when the array has not been created yet or the seat is past its end.
			if(userArray != null && seatid < userArray.length){
				user = userArray[seatid];
			}
			return user;
		}
	}

	/**
	 * Per-card callback. The listing methods stop early when it returns false; the single-card get
	 * methods ignore its result.
	 */
	public interface CardExc {
		boolean onCardExc(Card curCard, int position);
	}

	/**
	 * Receives the live list itself, not a copy, while the list's lock is held.
	 */
	public interface CardsExc {
		void onCardsExc(ArrayList<Card> curCards);
	}
	public static RoomInfo getInstance() {
		if (room == null) {
			room = new RoomInfo();
		}
		return room;
	}
	
	public void resetGameResult(){
		// Clears UserSelf's game-over flag as well as this room's users, so both singletons are
		// reset together.
		UserSelf.getInstance().isOver = false;
		getInstance().clearUserArray();
	}

	/**
	 * Empties the hand, both played-card lists and the send list, resets users and zeroes score;
	 * the cards map and chats are kept.
	 */
	public void clearAll() {
		clearMyCards();
		clearMyCardsSendOut();
		clearOtherCardsSendOut();
		clearSendOutList();
		clearUserArray();
		score = 0;
	}

	public void addMyCard(int position, Card card) {
		synchronized (sync_myCards) {
			if (position == ADDCARDNOR) {
				myCards.add(card);
			} else {
				// Inserts only when position is at most the current size; otherwise the card is
				// dropped. With 5 cards, position 5 appends and position 6 is ignored.
				if (myCards.size() >= position) {
					myCards.add(position, card);
				}
			}

		}

	}

	public void clearMyCards() {
		synchronized (sync_myCards) {
			myCards.clear();
		}

	}

	/**
	 * Runs the callback on one card under the hand lock; a position out of range throws
	 * IndexOutOfBoundsException.
	 */
	public void getMyCardExc(int position, CardExc cardexc) {
		synchronized (sync_myCards) {
			Card card = myCards.get(position);
			cardexc.onCardExc(card, position);
		}

	}
	
	public int getMyCardsSize() {
		synchronized (sync_myCards) {
			return myCards.size();
		}
	}

	public void ListMyCards(CardsExc cardsexc, CardExc cardexc) {
		// The whole-list callback is used only when cardexc is null and cardsexc is not. In every
		// other case the per-card path runs, and it throws NullPointerException on a non-empty
		// hand if cardexc is null.
		if (cardexc == null && cardsexc != null) {
			synchronized (sync_myCards) {
				cardsexc.onCardsExc(myCards);
			}

		} else {
			synchronized (sync_myCards) {
				// n is read once, so a callback must not change the hand's size during the walk.
				for (int i = 0, n = myCards.size(); i < n; i++) {
					if(!cardexc.onCardExc(myCards.get(i), i)){
						break;
					}
				}
			}
		}
	}

	public void clearMyCardsSendOut() {
		synchronized (sync_myCards_sendOut) {
			myCards_sendOut.clear();
		}

	}

	public void getMyCardSendOutExc(int position, CardExc cardexc) {
		synchronized (sync_myCards_sendOut) {
			Card card = myCards_sendOut.get(position);
			cardexc.onCardExc(card, position);
		}

	}

	public int getMyCardsSendOutSize() {
		synchronized (sync_myCards_sendOut) {
			return myCards_sendOut.size();
		}
	}

	/**
	 * Same contract as ListMyCards, applied to the local player's played cards.
	 */
	public void ListMyCardsSendOut(CardsExc cardsexc, CardExc cardexc) {
		if (cardexc == null && cardsexc != null) {
			synchronized (sync_myCards_sendOut) {
				cardsexc.onCardsExc(myCards_sendOut);
			}

		} else {
			synchronized (sync_myCards_sendOut) {
				for (int i = 0, n = myCards_sendOut.size(); i < n; i++) {
					if (!cardexc.onCardExc(myCards_sendOut.get(i), i)) {
						break;
					}
				}

			}
		}
	}
	
	
	
	
	public void addOtherCardsSendOut(int position, Card card) {
		synchronized (sync_other_Cards_sendOuts) {
			if (position == ADDCARDNOR) {
				other_Cards_sendOut.add(card);
			} else {
				// Unlike addMyCard there is no size check here, so a position past the end throws
				// IndexOutOfBoundsException.
				other_Cards_sendOut.add(position, card);
			}

		}

	}

	public void clearOtherCardsSendOut() {
		synchronized (sync_other_Cards_sendOuts) {
			other_Cards_sendOut.clear();
		}

	}
	
	
	public int getOtherCardsSendOutSize() {
		synchronized (sync_other_Cards_sendOuts) {
			return other_Cards_sendOut.size();
		}
	}
	
	public void getOtherCardsSendOutExc(int position, CardExc cardexc) {
		synchronized (sync_other_Cards_sendOuts) {
			Card card = other_Cards_sendOut.get(position);
			cardexc.onCardExc(card, position);
		}

	}
	
	public void ListOtherCardsSendOut(CardsExc cardsexc, CardExc cardexc) {
		if (cardexc == null && cardsexc != null) {
			synchronized (sync_other_Cards_sendOuts) {
				cardsexc.onCardsExc(other_Cards_sendOut);
			}

		} else {
			synchronized (sync_other_Cards_sendOuts) {
				for (int i = 0, n = other_Cards_sendOut.size(); i < n; i++) {
					if (!cardexc.onCardExc(other_Cards_sendOut.get(i), i)) {
						break;
					}
				}
			}
		}
	}
	
	
	
	/**
	 * X position of the first hand card, set by positionGenerator before the cards are placed.
	 */
	private float leftMargin = 0;
	public void addCardToCards(byte value, Card card) {
		 synchronized (sync_cards) {
			 cards.put(value, card);
		}
	
	}

	public Card getCardToCards(byte value,int indexer) {
		// Not synchronized. A value with no entry in the map gives a NullPointerException;
		// otherwise the result of setIndex on the stored card is returned.
		return cards.get(value).setIndex(indexer);
	}
	
	public void positionGenerator() {
		int count = getInstance().getMyCardsSize();
		positionGenerator(count);
	}
	
	public void positionGenerator(int count) {
		// With zero or one card, the single card is centered and no spacing is used.
		if (count <= 1) {
			leftMargin = (RoomPositionConstant.screenWidth - RoomPositionConstant.cardWidth) / 2;
			step = 0;
		} else {
			// Spreads the cards across the screen, capped at maxStep, then centers the spread. For
			// example, width 800, card width 100 and 8 cards give a step of 100; with maxStep 40
			// the step is 40 and leftMargin = (800 - 280 - 100) / 2 = 210.
			step = (RoomPositionConstant.screenWidth - RoomPositionConstant.cardWidth)
					/ (count - 1);
			if (step >= RoomPositionConstant.maxStep) {
				step = RoomPositionConstant.maxStep;
			}

			leftMargin = (RoomPositionConstant.screenWidth - step * (count - 1) - RoomPositionConstant.cardWidth) / 2;

		}
		getInstance().ListMyCards(null, new CardExc() {

			@Override
			public boolean onCardExc(Card card, int position) {

				float x = leftMargin + position * step;
				card.setPositionX(x);
				return true;
			}
		});
		
		// step only matters during this call, so it is zeroed once every card has its x position.
		step = 0;
	}
	
	private int outsize;
	public void outPositionGen() {
		// Played cards overlap, each one offset by 0.6 of a half card width, truncated to an int.
		// For example, a half width of 50 gives 30; 4 cards span 50 + 3·30 = 140, so on an 800
		// screen they sit at 330, 360, 390 and 420.
		final int x1 = (int)(RoomPositionConstant.cardHalfWidth*0.6);
		// The socket thread may clear the played cards meanwhile: count and lay them out under one lock.
		synchronized (sync_myCards_sendOut) {
			outsize = getInstance().getMyCardsSendOutSize()-1;
			float total_windth = RoomPositionConstant.cardHalfWidth + outsize*x1;
			final float startoffer =(RoomPositionConstant.screenWidth -total_windth)/2 ;
			for (int i = 0; i < outsize+1; i++) {
				// getMyCardSendOutExc locks sync_myCards_sendOut again; Java monitors are
				// reentrant, so this thread does not block itself.
				getInstance().getMyCardSendOutExc(i, new CardExc() {
					@Override
					public boolean onCardExc(Card curCard,int position) {
						float temp = startoffer + x1 * position;
						curCard.setPositionX(temp);
						return false;
					}
				});
			}
		}
		
		// outsize is only used during the layout, so it is zeroed afterwards.
		outsize = 0;
	}

}
