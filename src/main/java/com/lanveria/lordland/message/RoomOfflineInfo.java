/*
 * A single shared holder of card lists for two other players, each with a hand list and a
 * played-card list, plus a public byte list named dipai. None of its methods synchronize, so any
 * use from more than one thread has to be arranged by the callers. Its listing methods follow the
 * same callback contract as RoomInfo: the whole-list callback gets the live list, and the per-card
 * callback stops the walk when it returns false.
 */
package com.lanveria.lordland.message;

import com.lanveria.lordland.entity.Card;

import java.util.ArrayList;

public class RoomOfflineInfo {


		/**
		 * Public as well as lazily created in getInstance, so outside code can read or replace the
		 * instance directly.
		 */
		public static RoomOfflineInfo room;

		private ArrayList<Card> othercard0 = new  ArrayList<Card>();
		private ArrayList<Card> other_sendOutList0 = new ArrayList<Card>();
		private ArrayList<Card> othercard1 = new ArrayList<Card>();
		private ArrayList<Card> other_sendOutList1 = new ArrayList<Card>();
		/**
		 * Public; within this class only clearAll touches it.
		 */
		public ArrayList<Byte> dipai= new  ArrayList<Byte>();
		/**
		 * -1 passed as position means append rather than insert.
		 */
		private final int ADDCARDNOR = -1;

		public interface OffCardExc {
			boolean onCardExc(Card curCard, int position);
		}
		public interface OffCardsExc{
			void onCardsExc(ArrayList<Card> curCards);
		}

	public static RoomOfflineInfo getInstance() {
			if (room == null) {
				room = new RoomOfflineInfo();
			}
			return room;
		}

		/**
		 * Empties all five lists but keeps the same instance and list objects.
		 */
		public void clearAll() {
			
			othercard0.clear();
			other_sendOutList0.clear();
			othercard1.clear();
			other_sendOutList1.clear();
			dipai.clear();
		}

		public void ListOtherCards0(OffCardsExc cardsexc, OffCardExc cardexc) {
			// The whole-list path runs only when cardexc is null and cardsexc is not. Otherwise, a
			// null cardexc throws NullPointerException on the first card.
			if(cardexc==null && cardsexc !=null){
				cardsexc.onCardsExc(othercard0);
			} else{
					int size = othercard0.size();
					// size is read once, so the callback must not add or remove cards during the
					// walk.
					for (int i = 0; i < size; i++) {
						if (!cardexc.onCardExc(othercard0.get(i), i)) {
							break;
						}
					}
				}
			}
		
		/**
		 * Same contract as ListOtherCards0, applied to the second player's hand.
		 */
		public void ListOtherCards1(OffCardsExc cardsexc, OffCardExc cardexc) {
			if(cardexc==null && cardsexc !=null){
				cardsexc.onCardsExc(othercard1);
			} else{
					int size = othercard1.size();
					for (int i = 0; i < size; i++) {
						if (!cardexc.onCardExc(othercard1.get(i), i)) {
							break;
						}
					}
				}
			}
		/**
		 * Ignores the callback's return value; a bad position throws IndexOutOfBoundsException.
		 */
		public void getOtherCardExc0(int position,OffCardExc cardexc) {
				Card card = othercard0.get(position);
				cardexc.onCardExc(card, position);
			
		}

		public void getOtherCardExc1(int position,OffCardExc cardexc) {
			Card card = othercard1.get(position);
			cardexc.onCardExc(card, position);
		
	}
		
		public void clearOther_sendOutList0(){
			other_sendOutList0.clear();
		}

		public int getOther0ListSize() {
			return othercard0.size();
			}
		public void clearOther_sendOutList1(){
			other_sendOutList1.clear();
		}

		public int getOther1ListSize() {
			return othercard1.size();
			}
	
		/**
		 * -1 appends; any other position is inserted without a range check and throws past the end
		 * of the list.
		 */
		public void addOtherCard0(int position, Card card) {
				if (position == ADDCARDNOR) {
					othercard0.add(card);
				} else {
					othercard0.add(position, card);
				}

			}
		
		public void clearOtherCards0() {
				othercard0.clear();
		}
		
		public void addOtherCard1(int position, Card card) {
			if (position == ADDCARDNOR) {
				othercard1.add(card);
			} else {
				othercard1.add(position, card);
			}

		}

		public void clearOtherCards1() {
			othercard1.clear();
		}

	

}
