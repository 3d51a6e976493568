/*
 * Suggests which of the player's own cards to play against a given play. init converts the hand's
 * card bytes to values and indexes them into static lists of positions: one per distinct value,
 * lone values, exact pairs, any pairs, exact threes, fours and the two special top cards. Given
 * the last play, it also lists positions that beat that play's first value. proChose classifies
 * the opposing play with judgeHandCard, searches those lists for a group that beats it and
 * otherwise falls back to getBomb. It returns positions in one shared 18-slot array where -1 marks
 * an empty slot, so init must run on the current hand first and each call overwrites the previous
 * answer.
 */
package com.lanveria.lordland.battle.wifi.server;

import com.lanveria.lordland.common.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 出牌提示
 *
 */
public class CardPrompt {
    /**
     * 点数储存。
     */
    public static int[] myCardValue;
    /**
     * Each list below holds positions into myCardValue, not values, and every builder assumes
     * equal values sit next to each other in that array. single keeps the last position of each
     * run of equal values, one per distinct value.
     */
    public static ArrayList<Integer> single = new ArrayList<Integer>();
    /**
     * Positions of values that occur exactly once in the hand.
     */
    public static ArrayList<Integer> noRepeat = new ArrayList<Integer>();
    /**
     * Start positions of values that occur exactly twice; with equal values adjacent, the partner
     * is always the next position, which is why callers write p and p + 1.
     */
    public static ArrayList<Integer> pair  = new ArrayList<Integer>();
    /**
     * Start positions of every run of two or more equal values, so a pair can also be split from a
     * three or a four.
     */
    public static ArrayList<Integer> all_pairs  = new ArrayList<Integer>();
    /**
     * Start positions of runs of exactly three; runs of four are left out.
     */
    public static ArrayList<Integer> three  = new ArrayList<Integer>();
    /**
     * Start positions of runs of four, offered as bombs by getBomb.
     */
    public static ArrayList<Integer> four  = new ArrayList<Integer>();
    /**
     * Either empty or holding positions 0 and 1, as filled by getKings.
     */
    public static ArrayList<Integer> kings  = new ArrayList<Integer>();
    /**
     * Positions able to answer a single, rebuilt only by the two-argument init against the last
     * play's first value.
     */
    public static ArrayList<Integer> forSingle  = new ArrayList<Integer>();
    /**
     * Positions whose group can answer a pair, rebuilt the same way as forSingle.
     */
    public static ArrayList<Integer> forPair  = new ArrayList<Integer>();
    /**
     * Set to true at the end of every proChose call; nothing in this class resets it.
     */
    public static boolean isChosing = false;
    public static boolean isHas = false;
    /**
     * Pattern code chosen by judgeHandCard, e.g. 40 for four alike; it survives between calls and
     * proChose reads it to pick a search.
     */
    private static int holeCardType = 0;// 当前手牌的类型。
    /**
     * Constant false; the debug and debugln helpers are empty and never read it.
     */
    private static final boolean DEBUG = false;
    /** 被出的牌 */
    private static int[] b_selfOut = new int[18];

    /**
     * 获取自己的牌点数
     *
     * @param _cards 自己的牌
     */
    public static int[] getMyByteValue(List<Byte> _cards) {
        int len = _cards.size();
        // Replaces the shared value array with a fresh one sized to the hand, so every position
        // list built afterwards indexes this array; position i holds CardUtil's value for the i-th
        // card byte.
        myCardValue = new int[len];
        for (int i = 0; i < len; i++) {
            myCardValue[i] = CardUtil
                    .getCardValue(_cards.get(i).byteValue());
        }
        return myCardValue;
    }

    /**
     * 单牌，从小到大
     */
    public static void getSingle(int[] a) {
        // Locks single while it is refilled; the reverse at the end runs after the lock is
        // released.
        synchronized (single) {
            single.removeAll(single);
            int len = a.length;
            // Adds i when the next value differs, which is the last position of each run; the
            // final card ends the last run and is added after the loop. Example: values
            // {9,9,8,7,7,7} give 1, 2, then 5, reversed to [5, 2, 1] for values 7, 8, 9.
            for (int i = 0; i < len - 1; i++) {
                if (a[i] != a[i + 1]) {
                    single.add(i);
                }
            }
            // On an empty array this adds -1 as the only entry.
            single.add(len - 1);
        }
        // If the values are ordered highest first, reversing leaves the list ordered from the
        // lowest value to the highest, and the later searches take the first match in that order.
        Collections.reverse(single);
    }

    /**
     * 所有不成对的牌，从小到大。
     */
    public static void getNoRepeat(int[] a) {
        noRepeat.clear();
        int len = a.length;
        // The loop expects i to start a run. A value that differs from its successor is a lone
        // card; otherwise it skips the rest of a pair (one step), a three (two) or a four (three),
        // so no position inside a group is tested. The last position is never added here because i
        // + 1 < len fails there.
        for (int i = 0; i < len; i++) {
            if (i + 1 < len && a[i] != a[i + 1]) {
                noRepeat.add(i);
            } else if (i + 2 < len && a[i] != a[i + 2]) {
                i++;
            } else if (i + 2 < len && a[i] == a[i + 2]) {
                if (i + 3 < len && a[i] != a[i + 3]) {
                    i += 2;
                } else if (i + 3 < len && a[i] == a[i + 3]) {
                    i += 3;
                }
            }
        }
        // The last card counts as lone when it differs from the one before it, or when the hand
        // holds a single card. Example: {9,8,8,7,6,6,6} gives 0 and 3 from the loop, nothing here,
        // reversed to [3, 0].
        if (len >= 2 && a[len - 1] != a[len - 2]) {
            noRepeat.add(len - 1);
        } else if (len == 1) {
            noRepeat.add(len - 1);
        }
        Log.i("cardPrompUtil.getNoRepeat:"+noRepeat.size());
        Collections.reverse(noRepeat);
        for (int i1 : noRepeat) {
            debug(Integer.toHexString(i1) + ",");
        }
        debugln("");
    }

    /**
     * 跟一张
     */
    public static void getForSingle(int[] i) {
        // Collects lone cards, then the first card of exact pairs, then the first card of exact
        // threes, each only when its value is greater than i[0]; fours are not considered. It
        // reads myCardValue, noRepeat, pair and three as left by the latest init, so those must be
        // built first. Because getBigger takes the first match, a lone card is preferred over
        // breaking a pair, and a pair over a three.
        forSingle.clear();
        for (int k = 0; k < noRepeat.size(); k++) {
            if (myCardValue[noRepeat.get(k)] > i[0]) {
                forSingle.add(noRepeat.get(k));
            }
        }
        for (int k = 0; k < pair.size(); k++) {
            if (myCardValue[pair.get(k)] > i[0]) {
                forSingle.add(pair.get(k));
            }
        }
        for (int k = 0; k < three.size(); k++) {
            if (myCardValue[three.get(k)] > i[0]) {
                forSingle.add(three.get(k));
            }
        }
        debugln("forsingle:" + forSingle.size());
        for (int i1 : forSingle) {
            debug(Integer.toHexString(i1) + ",");
        }
        debugln("");
    }

    /**
     * 跟对子
     */
    public static void getForPair(int[] i) {
        // Like getForSingle, but only from exact pairs and then exact threes, by start position;
        // getBigger later adds the following position to form the pair, which for a three takes
        // its first two cards.
        forPair.clear();
        for (int k = 0; k < pair.size(); k++) {
            if (myCardValue[pair.get(k)] > i[0]) {
                forPair.add(pair.get(k));
            }
        }
        for (int k = 0; k < three.size(); k++) {
            if (myCardValue[three.get(k)] > i[0]) {
                forPair.add(three.get(k));
            }
        }
    }

    /**
     * 对子,从小到大.
     *
     */
    public static void getPair(int[] a) {
        // Both lists are locked because they are refilled together.
        synchronized (pair) {
            synchronized (all_pairs) {
                pair.clear();
                all_pairs.clear();
                int len = a.length;
                for (int i = 0; i < len - 1; i++) {
                    // Reached at the start of a run of at least two. Exactly two (the third card
                    // differs) is recorded in both lists and the partner skipped; three or more go
                    // only into all_pairs and the index jumps ahead by two before the loop's own
                    // step.
                    if (a[i] == a[i + 1]) {
                        if (i + 2 < len && a[i] != a[i + 2]) {
                            pair.add(i);
                            all_pairs.add(i);
                            i++;
                        } else if (i + 2 < len && a[i] == a[i + 2]) {
                            all_pairs.add(i);
                            i += 2;
                        } else if (i + 3 < len && a[i] == a[i + 3]) {
                            all_pairs.add(i);
                            i += 3;
                        } else if (i == len - 2) {
                            pair.add(i);
                            all_pairs.add(i);
                            break;
                        }
                    }
                }
                // Same lowest-first order as single when the values come highest first.
                Collections.reverse(pair);
                Collections.reverse(all_pairs);
            }

        }
    }

    /**
     * 三张,从小到大。
     *
     */
    public static void getThree(int[] a) {
        three.removeAll(three);
        int len = a.length;

        for (int i = 0; i < len - 2; i++) {
            // A run of exactly three is recorded by start position and the loop resumes after it.
            // A run of four fails the fourth compare, falls through to i += 3, and the loop's step
            // then moves past all four cards, so fours never appear here.
            if (a[i] == a[i + 1] && a[i] == a[i + 2]) {
                if (i + 3 < len) {
                    if (a[i] != a[i + 3]) {
                        three.add(i);
                        i += 2;
                        continue;
                    }
                }
                // A three at the very end has no fourth card to compare; i == len - 3 is the only
                // case left where i + 3 < len fails. Example: {8,8,8,8,5,5,5} skips the four and
                // records only 4.
                if (i == len - 3) {
                    three.add(i);
                    break;
                }
                i += 3;
            }
        }
        Collections.reverse(three);
    }

    /**
     * 四个,从小到大
     */
    public static void getFour(int[] a) {
        four.removeAll(four);
        int len = a.length;
        // Each run of four is recorded once by its start position and then skipped as a whole.
        for (int i = 0; i < len - 3; i++) {
            if (a[i] == a[i + 1] && a[i] == a[i + 2] && a[i] == a[i + 3]) {
                four.add(i);
                i += 3;
            }
        }
        Collections.reverse(four);
    }

    /**
     * 大小王
     */
    public static void getKings(int[] a) {
        kings.removeAll(kings);
        // Needs at least two cards; only positions 0 and 1 are checked, for the values 0x1c then
        // 0x1b, and they are recorded together as one two-card group.
        if (a.length < 2) {
            return;
        }
        if (a[1] == 0x1b && a[0] == 0x1c) {
            kings.add(0);
            kings.add(1);
        }
    }

    /**
     * Finds positions in the current hand that beat the played values myValue, whose count is
     * cardValue; myValue is expected in the same order as the hand, equal values adjacent. The
     * returned array is the shared b_selfOut, so a caller that keeps the result must copy it
     * before the next call.
     */
    public static int[] proChose(int[] myValue, final int cardValue) {
        // holeCardType must be set first because several cases below branch on it.
        judgeHandCard(myValue, cardValue);
        // Clears every slot to -1; getBomb, getKingBomb and the judge helpers only act while slot
        // 0 is still -1, so a stale answer would block them.
        for (int i = 0; i < b_selfOut.length; i++) {
            b_selfOut[i] = -1;
        }
        switch (cardValue) {
            // 单牌
            case 1:
                // Takes the first forSingle entry above the played value, else a bomb; forSingle
                // is only refreshed by the two-argument init.
                getBigger(0, myValue, b_selfOut, forSingle, 0, 1);
                getBomb(b_selfOut);
                break;
            // 对子
            case 2:
                // Type 20 (the played pair's first value above 15) skips every search, bombs
                // included, leaving all slots -1.
                if (holeCardType != 20) {
                    getBigger(0, myValue, b_selfOut, forPair, 0, 2);
                    getBomb(b_selfOut);
                }
                break;
            // 三张
            case 3:
                getBigger(0, myValue, b_selfOut, three, 0, 3);
                getBomb(b_selfOut);
                break;
            case 4:
                if (holeCardType == 40) {// 判断4炸弹
                    getBigger(0, myValue, b_selfOut, four, 0, 4);
                    getKingBomb(b_selfOut);
                } else if (holeCardType == 41) {// 判断三带单
                    // Compares against myValue[1] because, with equal values adjacent, position 1
                    // of a three-with-one always lies in the three: XXXY and YXXX both have X
                    // there. The three fills slots 0-2 and the single goes to slot 3.
                    getBigger(0, myValue, b_selfOut, three, 1, 3);
                    // The kicker comes from a lone card first, then from one card of an exact pair
                    // or three whose value differs from the chosen three.
                    if (b_selfOut[0] != -1) {
                        for (int i = 0; i < noRepeat.size(); i++) {
                            if (noRepeat.get(i) != b_selfOut[0]) {
                                b_selfOut[3] = noRepeat.get(0);
                                break;
                            }
                            i++;
                        }
                        if (b_selfOut[3] == -1) {
                            for (int i = 0; i < pair.size(); i++) {
                                if (myCardValue[pair.get(i)] != myCardValue[b_selfOut[0]]) {
                                    b_selfOut[3] = pair.get(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < three.size() && b_selfOut[3] == -1; i++) {
                                if (myCardValue[three.get(i)] != myCardValue[b_selfOut[0]]) {
                                    b_selfOut[3] = three.get(i);
                                    break;
                                }
                            }
                        }
                    }
                    // Clearing slot 0 makes getBomb treat the search as failed and try a four,
                    // then the two top cards.
                    if (b_selfOut[0] == -1 || b_selfOut[3] == -1) {//没有符合条件的牌
                        b_selfOut[0] = -1;
                        getBomb(b_selfOut);
                    }
                }
                break;
            case 5:
                if (holeCardType == 50) {// 判断三带对
                    // myValue[2] lies inside the three for both XXXYY and YYXXX, so it is the
                    // value to beat. The three fills slots 0-2 and the pair fills 3-4, taken from
                    // an exact pair or else the first two cards of another three.
                    getBigger(0, myValue, b_selfOut, three, 2, 3);
                    if (b_selfOut[0] != -1) {
                        for (int i = 0; i < pair.size(); i++) {
                            if (pair.get(i) != b_selfOut[0]) {
                                b_selfOut[3] = pair.get(i);
                                b_selfOut[4] = b_selfOut[3] + 1;
                                break;
                            }
                            i++;
                        }
                        if (b_selfOut[3] == -1) {
                            for (int i = 0; i < three.size(); i++) {
                                if (myCardValue[three.get(i)] != myCardValue[b_selfOut[0]]) {
                                    b_selfOut[3] = three.get(i);
                                    b_selfOut[4] = b_selfOut[3] + 1;
                                    break;
                                }
                            }
                        }
                    }
                    // Slots 0-2 are reset so the bomb fallback can run.
                    if (b_selfOut[0] == -1 || b_selfOut[3] == -1) {
                        b_selfOut[0] = -1;
                        b_selfOut[1] = -1;
                        b_selfOut[2] = -1;
                        getBomb(b_selfOut);
                    }
                } else if (holeCardType == 51) {// 判断五张顺子
                    judgeStraight(myValue, 5, b_selfOut);
                }
                break;
            // 6张
            case 6:
                if (holeCardType == 60) {// 判断六张顺子
                    judgeStraight(myValue, 6, b_selfOut);
                } else if (holeCardType == 61) {// 判断3连对
                    judgeShiftPairs(myValue, 3, b_selfOut);
                } else if (holeCardType == 62) {// 判断两顺三
                    judgeShiftThrees(myValue, 2, b_selfOut, 0);
                } else if (holeCardType == 63) {// 判断四带二
                    // Position 2 lies inside the four for XXXXab, aXXXXb and abXXXX alike, so
                    // myValue[2] is compared. Kickers go to slots 4-5: the two lowest lone cards
                    // when there are at least two, otherwise both cards of the first exact pair;
                    // each loop runs at most once.
                    getBigger(0, myValue, b_selfOut, four, 2, 4);
                    if (b_selfOut[0] != -1) {
                        for (int i = 0; i < noRepeat.size(); i++) {
                            if (noRepeat.size() < 2) {
                                break;
                            }
                            b_selfOut[4] = noRepeat.get(0);
                            b_selfOut[5] = noRepeat.get(1);
                            break;
                        }
                        if (b_selfOut[4] == -1) {
                            for (int i = 0; i < pair.size(); i++) {
                                b_selfOut[4] = pair.get(0);
                                b_selfOut[5] = b_selfOut[4] + 1;
                                break;
                            }
                        }
                    }
                    if (b_selfOut[0] == -1 || b_selfOut[4] == -1) {
                        b_selfOut[0] = -1;
                        getBomb(b_selfOut);
                    }
                }
                break;
            // 7张
            case 7:
                if (holeCardType == 70) {// 判断7张顺子
                    judgeStraight(myValue, 7, b_selfOut);
                }
                break;
            case 8:
                if (holeCardType == 80) {// 判断8张顺子
                    judgeStraight(myValue, 8, b_selfOut);
                } else if (holeCardType == 81) {// 判断四连对
                    judgeShiftPairs(myValue, 4, b_selfOut);
                } else if (holeCardType == 82) {// 判断四特。如33334455
                    // The four fills slots 0-3 and the first two exact pairs fill 4-7, compared
                    // against myValue[4]; with fewer than two pairs slot 4 stays -1 and the bomb
                    // fallback runs.
                    getBigger(0, myValue, b_selfOut, four, 4, 4);
                    if (b_selfOut[0] != -1) {
                        for (int i = 0; i < pair.size(); i++) {
                            if (pair.size() < 2) {
                                break;
                            }
                            b_selfOut[4] = pair.get(0);
                            b_selfOut[5] = b_selfOut[4] + 1;
                            b_selfOut[6] = pair.get(1);
                            b_selfOut[7] = b_selfOut[6] + 1;
                            break;
                        }
                    }
                    if (b_selfOut[0] == -1 || b_selfOut[4] == -1) {
                        b_selfOut[0] = -1;
                        getBomb(b_selfOut);
                    }
                } else if (holeCardType == 83) {// 飞机带翅膀 555666單雙
                    // Two consecutive threes with two single kickers.
                    judgeShiftThrees(myValue, 2, b_selfOut, 1);
                }
                break;
            // 9张
            case 9:
                if (holeCardType == 90) {// 判断9张顺子
                    judgeStraight(myValue, 9, b_selfOut);
                } else {// 三连三
                    // Every nine-card play that is not type 90 is searched as three consecutive
                    // threes.
                    judgeShiftThrees(myValue, 3, b_selfOut, 0);
                }
                break;
            case 10:
                if (holeCardType == 100) {// 判断10张顺子
                    judgeStraight(myValue, 10, b_selfOut);
                } else if (holeCardType == 101) {// 五连对
                    judgeShiftPairs(myValue, 5, b_selfOut);
                } else if (holeCardType == 102) {// 飞机带翅膀 AAA555KK
                    // Two consecutive threes with two pairs as kickers.
                    judgeShiftThrees(myValue, 2, b_selfOut, 2);
                }
                break;
            case 11:
                if (holeCardType == 110) {// 判断11张顺子
                    judgeStraight(myValue, 11, b_selfOut);
                }
                break;
            case 12:
                if (holeCardType == 120) {// 六连对
                    judgeShiftPairs(myValue, 6, b_selfOut);
                } else if (holeCardType == 121) {// 判断12张顺子
                    judgeStraight(myValue, 12, b_selfOut);
                } else if (holeCardType == 122) {// 四連三
                    judgeShiftThrees(myValue, 4, b_selfOut, 0);
                } else if (holeCardType == 123) {// 飞机带单 333444555
                    judgeShiftThrees(myValue, 3, b_selfOut, 1);
                }
                break;
            case 14:
                if (holeCardType == 140) {// 七连对
                    judgeShiftPairs(myValue, 7, b_selfOut);
                }
                break;

            case 15:
                if (holeCardType == 151) {// 飞机带对子 333444KK
                    judgeShiftThrees(myValue, 3, b_selfOut, 2);
                }
                break;
            case 16:
                if (holeCardType == 160) {// 飞机带单
                    judgeShiftThrees(myValue, 4, b_selfOut, 1);
                } else if (holeCardType == 161) {// 八連對
                    judgeShiftPairs(myValue, 8, b_selfOut);
                }

                break;
            case 18:
                if (holeCardType == 181) {// 九連對
                    judgeShiftPairs(myValue, 9, b_selfOut);
                }
                break;
            // Any other count, such as 13 or 17, leaves every slot -1.
            default:
                break;
        }
        isChosing = true;
        return b_selfOut;
    }

    /**
     * Picks a pattern code from the count plus a few position checks on the played values,
     * assuming equal values are adjacent and straights fall by one per position. Counts 1, 3, 7,
     * 11, 14, 15 and 18 get a fixed code without checks; counts not listed leave the previous code
     * in place.
     */
    public static void judgeHandCard(int[] hand, int cardValue) {
        switch (cardValue) {
            case 1:
                holeCardType = 1;
                break;
            case 2:
                if (hand[0] > 15) {
                    holeCardType = 20;
                } else {// 对子。
                    holeCardType = 21;
                }
                break;
            case 3:
                holeCardType = 3;
                break;
            case 4:
                if (hand[0] == hand[3]) {// 四个。判断四炸弹
                    holeCardType = 40;
                } else {// 三带单
                    holeCardType = 41;
                }
                break;
            case 5:
                if (hand[0] == hand[1]) {// 三带对
                    holeCardType = 50;
                } else {// 判断五张顺子
                    holeCardType = 51;
                }
                break;
            case 6:
                // Four values falling by one each mark a straight, e.g. 9,8,7,6,5,4; otherwise
                // three separate pairs, then two threes, and anything else is taken as four with
                // two.
                if (hand[0] - hand[1] == 1 && hand[1] - hand[2] == 1
                        && hand[2] - hand[3] == 1) {// 判断六张顺子
                    holeCardType = 60;
                } else if (hand[0] == hand[1] && hand[2] == hand[3]
                        && hand[4] == hand[5] && hand[1] != hand[2]
                        && hand[3] != hand[4]) {// 判断三连对
                    holeCardType = 61;
                } else if (hand[0] == hand[1] && hand[0] == hand[2]
                        && hand[3] == hand[4] && hand[3] == hand[5]) {// 判断两顺三
                    holeCardType = 62;
                } else {// 四待二
                    holeCardType = 63;
                }
                break;
            case 7:
                holeCardType = 70;
                break;
            case 8:
                if (hand[0] - hand[1] == 1 && hand[1] - hand[2] == 1
                        && hand[2] - hand[3] == 1) {// 判断8张顺子
                    holeCardType = 80;
                } else if (hand[0] == hand[1] && hand[2] == hand[3]
                        && hand[4] == hand[5] && hand[6] == hand[7]
                        && hand[1] != hand[2] && hand[3] != hand[4]
                        && hand[5] != hand[6]) {// 判断四连对
                    holeCardType = 81;
                } else if (hand[0] == hand[3] || hand[2] == hand[5]
                        || hand[4] == hand[7]) {// 判断四特
                    holeCardType = 82;
                } else {// 飞机带翅膀 555666單雙
                    holeCardType = 83;
                }
                break;
            case 9:
                if (hand[0] - hand[1] == 1 && hand[1] - hand[2] == 1
                        && hand[2] - hand[3] == 1) {// 判断9张顺子
                    holeCardType = 90;
                } else {// 三连三
                    holeCardType = 91;
                }
                break;
            case 10:
                // Only three positions are checked for a ten-card straight and four pairs for the
                // five-pair pattern; anything else counts as two threes with two pairs.
                if (hand[0] - hand[1] == 1 && hand[1] - hand[2] == 1) {// 判断10张顺子
                    holeCardType = 100;
                } else if (hand[0] == hand[1] && hand[2] == hand[3]
                        && hand[4] == hand[5] && hand[6] == hand[7]
                        ) {// 判断五连对
                    holeCardType = 101;
                } else {// 飞机带翅膀 AAA555KK
                    holeCardType = 102;
                }
                break;
            case 11:
                holeCardType = 110;
                break;
            case 12:
                // Two matching leading pairs are read as six pairs before the straight and
                // four-threes tests.
                if (hand[0] == hand[1] && hand[2] == hand[3]) {// 判断六连对
                    holeCardType = 120;
                } else if (hand[0] - hand[1] == 1 && hand[1] - hand[2] == 1
                        && hand[2] - hand[3] == 1 && hand[3] - hand[4] == 1) {// 判断12张顺子
                    holeCardType = 121;
                } else if (hand[0] == hand[2]
                        && hand[3] == hand[5] && hand[6] == hand[8]
                        && hand[9] == hand[11]) {// 判断四連三
                    holeCardType = 122;
                } else {// 飞机333444555
                    holeCardType = 123;
                }
                break;
            case 14:
                holeCardType = 140;
                break;
            case 15:
                holeCardType = 151;
                break;
            case 16:
                // Any three alike among positions 4-8 marks four threes with singles; otherwise
                // the play is taken as eight pairs.
                if (hand[4] == hand[6] || hand[5] == hand[7]
                        || hand[6] == hand[8]) {// 飞机带单
                    holeCardType = 160;
                } else {//八連對
                    holeCardType = 161;
                }
                break;
            case 18:
                holeCardType = 181;
                break;
            default:
                break;
        }
    }

    /**
     * 判断顺子（单张牌）
     */
    private static void judgeStraight(int[] hand, int straightSize, int[] b) {
        // When the played cards' last value is 14, no search is made and no bomb is offered.
        if (hand[hand.length - 1] != 14) {
            if (single.size() >= straightSize) {
                // Slides a window of straightSize entries over single, one position per distinct
                // value. The lowest value must exceed the played last value; the ends must differ
                // by straightSize - 1, which for distinct ordered values forces steps of one; the
                // top must not be 15 and the bottom must be below 15. Example: played 7,6,5,4,3
                // gives hand[4] = 3; with values 3 to 8 the window at 3 fails and 4 to 8 is
                // copied.
                for (int j = 0; j < single.size(); j++) {
                    if (j + straightSize - 1 >= single.size()) {
                        break;
                    }
                    if (myCardValue[single.get(j)] > hand[straightSize - 1]
                            && Math.abs(myCardValue[single.get(j + straightSize - 1)]
                            - myCardValue[single.get(j)]) == straightSize - 1
                            && myCardValue[single.get(j + straightSize - 1)] != 15
                            && myCardValue[single.get(j)] < 15) {
                        for (int m = 0; m < straightSize; m++) {
                            b[m] = single.get(j + m);
                        }
                        break;
                    }
                }
            }
            // With no straight found, falls back to a bomb.
            if (b[0] == -1) {
                getBomb(b);
            }
        }
    }

    /**
     * 判断连对
     */
    private static void judgeShiftPairs(int[] hand, int pairsSize, int[] b) {
        // Needs at least pairsSize pairs counting those inside threes and fours. The first pass
        // uses exact pairs only, so no larger group is broken; the value to beat is the played
        // last card, hand[pairsSize * 2 - 1].
        if (all_pairs.size() >= pairsSize) {
            for (int i = 0; i < pair.size(); i++) {
                if (i + pairsSize - 1 >= pair.size()) {
                    break;
                }
                if (myCardValue[pair.get(i)] > hand[pairsSize * 2 - 1]) {
                    // The ends must span pairsSize - 1 values, the top below 15 and the bottom not
                    // 15; each pair fills two slots, its start and the next position. Example:
                    // played 6,6,5,5,4,4 needs a lowest pair above 4, such as exact pairs of 5, 6
                    // and 7.
                    if (Math.abs(myCardValue[pair.get(i + pairsSize - 1)]
                            - myCardValue[pair.get(i)]) == pairsSize - 1
                            && myCardValue[pair.get(i + pairsSize - 1)] < 15
                            && myCardValue[pair.get(i)] != 15) {
                        for (int j = 0; j < pairsSize; j++) {
                            b[j * 2] = pair.get(i + j);
                            b[j * 2 + 1] = b[j * 2] + 1;
                        }
                        break;
                    }
                }
            }
            // Only when exact pairs fail, retries over all_pairs so pairs may come from threes or
            // fours, with an exact top-minus-bottom test.
            if (b[0] == -1) {
                for (int i = 0; i < all_pairs.size(); i++) {
                    if (i + pairsSize - 1 >= all_pairs.size()) {
                        break;
                    }
                    if (myCardValue[all_pairs.get(i)] > hand[pairsSize * 2 - 1]) {
                        if (myCardValue[all_pairs.get(i + pairsSize - 1)]
                                == (myCardValue[all_pairs.get(i)] + pairsSize
                                - 1)
                                && myCardValue[all_pairs.get(i + pairsSize - 1)] < 15) {
                            for (int j = 0; j < pairsSize; j++) {
                                b[j * 2] = all_pairs.get(i + j);
                                b[j * 2 + 1] = b[j * 2] + 1;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // No run found, or too few pairs at all: try a bomb.
        if (b[0] == -1) {
            b[0] = -1;
            getBomb(b);
        }
    }

    /**
     * 判断 x连三。
     *
     * @param isAdd 0:不带 1.带单 2.带双
     */
    private static void judgeShiftThrees(int[] hand, int threeSize, int[] b,
                                         int isAdd) {
        // Windows of threeSize exact threes are checked like the pair runs: lowest value above
        // hand[threeSize * 3 - 1], top equal to bottom plus threeSize - 1 and below 15; each three
        // fills three slots from its start position.
        if (three.size() >= threeSize) {
            for (int i = 0; i < three.size(); i++) {
                if (i + threeSize - 1 >= three.size()) {
                    break;
                }
                if (myCardValue[three.get(i)] > hand[threeSize * 3 - 1]) {
                    if (myCardValue[three.get(i + threeSize - 1)]
                            == (myCardValue[three.get(i)] + threeSize
                            - 1)
                            && myCardValue[three.get(i + threeSize - 1)] < 15) {
                        for (int j = 0; j < threeSize; j++) {
                            b[j * 3] = three.get(i + j);
                            b[j * 3 + 1] = b[j * 3] + 1;
                            b[j * 3 + 2] = b[j * 3] + 2;
                        }
                        break;
                    }
                }
            }
            if (b[0] != -1) {
                // Kickers start right after the threes, at slot threeSize * 3. Singles need
                // threeSize cards, from lone cards when there are enough, otherwise made up with
                // cards of exact pairs; pairs need threeSize exact pairs, two slots each.
                switch (isAdd) {
                    case 1:// 带单
                        switch (threeSize) {
                            case 2:
                                if (noRepeat.size() > 1) {
                                    b[threeSize * 3] = noRepeat.get(0);
                                    b[threeSize * 3 + 1] = noRepeat.get(1);
                                } else if (pair.size() > 0) {
                                    b[threeSize * 3] = pair.get(0);
                                    b[threeSize * 3 + 1] = b[threeSize * 3] + 1;
                                }
                                break;
                            case 3:
                                // Three threes need three singles: three lone cards, or one lone
                                // card plus both cards of a pair, or, with no lone cards, a whole
                                // pair plus the first card of a second pair.
                                if (noRepeat.size() > 2) {
                                    b[threeSize * 3] = noRepeat.get(0);
                                    b[threeSize * 3 + 1] = noRepeat.get(1);
                                    b[threeSize * 3 + 2] = noRepeat.get(2);
                                } else if (noRepeat.size() > 0) {
                                    if (pair.size() > 0) {
                                        b[threeSize * 3] = noRepeat.get(0);
                                        b[threeSize * 3 + 1] = pair.get(0);
                                        b[threeSize * 3 + 1 + 1] = b[threeSize * 3 + 1] + 1;
                                    }
                                } else if (noRepeat.size() == 0 && pair.size() > 1) {
                                    b[threeSize * 3] = pair.get(0);
                                    b[threeSize * 3 + 1] = b[threeSize * 3] + 1;
                                    b[threeSize * 3 + 2] = pair.get(1);
                                }
                                break;
                            case 4:
                                // Four threes need four singles: four lone cards, two lone cards
                                // plus a pair, or two whole pairs; with too few, slot 12 stays -1.
                                if (noRepeat.size() > 3) {
                                    b[threeSize * 3] = noRepeat.get(0);
                                    b[threeSize * 3 + 1] = noRepeat.get(1);
                                    b[threeSize * 3 + 2] = noRepeat.get(2);
                                    b[threeSize * 3 + 3] = noRepeat.get(3);
                                } else if (noRepeat.size() > 1) {
                                    if (pair.size() > 0) {
                                        b[threeSize * 3] = noRepeat.get(0);
                                        b[threeSize * 3 + 1] = noRepeat.get(1);
                                        b[threeSize * 3 + 2] = pair.get(0);
                                        b[threeSize * 3 + 2 + 1] = b[threeSize * 3 + 2] + 1;
                                    }
                                } else if (pair.size() > 1) {
                                    b[threeSize * 3] = pair.get(0);
                                    b[threeSize * 3 + 1] = b[threeSize * 3] + 1;
                                    b[threeSize * 3 + 2] = pair.get(1);
                                    b[threeSize * 3 + 3] = b[threeSize * 3 + 2] + 1;
                                }
                                break;
                            default:
                                break;
                        }
                        break;

                    case 2:// 带对
                        switch (threeSize) {
                            case 2:
                                if (pair.size() > 1) {
                                    b[threeSize * 3] = pair.get(0);
                                    b[threeSize * 3 + 1] = b[threeSize * 3] + 1;
                                    b[threeSize * 3 + 2] = pair.get(1);
                                    b[threeSize * 3 + 3] = b[threeSize * 3 + 2] + 1;
                                }
                                break;
                            case 3:
                                if (pair.size() > 2) {
                                    b[threeSize * 3] = pair.get(0);
                                    b[threeSize * 3 + 1] = b[threeSize * 3] + 1;
                                    b[threeSize * 3 + 2] = pair.get(1);
                                    b[threeSize * 3 + 3] = b[threeSize * 3 + 2] + 1;
                                    b[threeSize * 3 + 4] = pair.get(2);
                                    b[threeSize * 3 + 5] = b[threeSize * 3 + 4] + 1;
                                }
                                break;
                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        // Without threes, try a bomb. When kickers were required but the first kicker slot is
        // still empty, the threes are cleared so the bomb search can run; only that first kicker
        // slot is tested.
        if (b[0] == -1) {
            b[0] = -1;
            getBomb(b);
        } else if (isAdd != 0) {
            if (b[threeSize * 3] == -1) {
                for (int k = 0; k < threeSize * 3; k++) {
                    b[k] = -1;
                }
                getBomb(b);
            }
        }
    }

    /**
     * 对子，三带单，四带双，四带对子。
     *
     * @param num 表示牌的数量
     * @param a   analysis源
     */
    public static void getBigger(int bStart, int[] i, int[] b,
                                 ArrayList<Integer> a, int analysis_start, int num) {
        debugln("getBigger");
        // Walks a in list order and takes the first entry whose value beats i[analysis_start], so
        // with lowest-first lists the smallest sufficient group wins. Its start position and the
        // next num - 1 positions, which hold equal values because runs are adjacent, are written
        // from b[bStart]. num outside 1-4 writes nothing, and no match leaves b untouched.
        for (int k = 0; k < a.size(); k++) {
            if (myCardValue[a.get(k)] > i[analysis_start]) {
                debugln("找到大的，第" + k + "个，值是:"
                        + myCardValue[a.get(k)] + "。对方值是：" + i[analysis_start]);
                switch (num) {
                    case 1:
                        b[bStart] = a.get(k);
                        debugln("getBigger，数量1，结果：" + b[bStart]);
                        break;
                    case 2:
                        b[bStart] = a.get(k);
                        b[bStart + 1] = b[bStart] + 1;
                        break;
                    case 3:
                        b[bStart] = a.get(k);
                        b[bStart + 1] = b[bStart] + 1;
                        b[bStart + 2] = b[bStart + 1] + 1;
                        break;
                    case 4:
                        b[bStart] = a.get(k);
                        b[bStart + 1] = b[bStart] + 1;
                        b[bStart + 2] = b[bStart + 1] + 1;
                        b[bStart + 3] = b[bStart + 2] + 1;
                        break;
                    default:
                        break;
                }
                break;
            }
        }
    }

    /**
     * 炸弹
     *
     * @param b 结果储存
     */
    public static void getBomb(int[] b) {

        // Acts only while slot 0 is -1: the first recorded four, the lowest when the list is
        // lowest first, fills slots 0-3; if there is none, the two top cards are tried.
        if (b[0] == -1) {
            if (four.size() > 0) {
                if (four.size() > 0 && four.get(0) != null) {
                    b[0] = four.get(0);
                    b[1] = b[0] + 1;
                    b[2] = b[1] + 1;
                    b[3] = b[2] + 1;
                } else {
                    four.size();
                }
            }
            if (b[0] == -1) {
                getKingBomb(b);
            }
        }
    }

    /**
     * 王炸
     *
     * @param b 结果储存
     */
    public static void getKingBomb(int[] b) {
        // Writes positions 0 and 1 into slots 0 and 1 when getKings found them and nothing is
        // chosen yet; slots 2 and up are left as they were.
        if (b[0] == -1 && kings.size() > 0) {
            b[0] = kings.get(0);
            b[1] = kings.get(1);
        }
    }

    /**
     * 判断card类型，当牌的数量为5、6、8、9、10、12、15时。
     *
     * @param myCardValue 该牌的值.
     * @param num         牌的数量
     * @return 返回类型
     */
    public static final int judgeCardType(int[] myCardValue, int num) {
        // 返回-1,牌错误。
        List<List<Integer>> myList = getCardType(myCardValue);
        // 0 is returned when the count is handled but no pattern below matched, and -1 for counts
        // outside the switch or some failed group counts. The parameter hides the static field of
        // the same name. Groups hold positions, so their sizes are card counts and values are read
        // through the argument.
        int cardType = 0;
        int cardSize = myList.size();
        switch (num) {
            case 5:
                // Five cards in two groups give 32; a four plus one card also forms two groups.
                if (cardSize == 2) {//三带二
                    cardType = 32;
                } else {
                    cardType = -1;
                }
                break;
            case 6:
                // Two groups of six cards give 33; three groups give 222 only when the largest
                // holds two cards, otherwise the code stays 0.
                if (cardSize == 2) {
                    cardType = 33;
                } else if (cardSize == 3) {
                    Collections.sort(myList, mysort);
                    if (myList.get(0).size() == 2) {//连对
                        cardType = 222;
                    }
                } else {
                    cardType = -1;
                }
                break;
            case 8:
                // Groups are sorted largest first. A four among other groups gives 422; a second
                // group of three whose value is one away from the first replaces that with 332.
                // Four groups with two threes one value apart give 3311, and a largest group of
                // two gives 2222.
                Collections.sort(myList, mysort);
                if (cardSize >= 2 && cardSize != 4) {
                    if (myList.get(0).size() == 4) {//四带双
                        cardType = 422;
                    }
                    if (myList.get(1).size() == 3) {
                        if (Math.abs(myCardValue[myList.get(1).get(0)] - myCardValue[myList.get(0).get(0)]) == 1) {// 三顺三
                            cardType = 332;
                        }
                    }
                } else if (cardSize == 4) {
                    if (myList.get(0).size() == 3 && myList.get(1).size() == 3) {
                        if (Math.abs(myCardValue[myList.get(1).get(0)] - myCardValue[myList.get(0).get(0)]) == 1) {// 飞机不带翅膀
                            cardType = 3311;
                        }
                    }
                    if (myList.get(0).size() == 2) {
                        cardType = 2222;
                    }
                } else {
                    cardType = -1;
                }
                break;
            case 9:// 只能是三顺三
                if (cardSize == 3) {
                    Collections.sort(myList, mysort);
                    if (myList.get(0).size() == 3) {
                        cardType = 333;
                    }
                }
                break;
            case 10:
                // Not sorted here: any two adjacent groups of three among four groups give 3322.
                if (cardSize == 4) {
                    if ((myList.get(0).size() == 3 && myList.get(1).size() == 3) || (myList.get(1).size() == 3 &&
                            myList.get(2).size() == 3) || (myList.get(2).size() == 3 && myList.get(3).size() == 3)) {//飞机带双
                        cardType = 3322;
                    }
                } else if (cardSize == 5) {
                    Collections.sort(myList, mysort);
                    if (myList.get(0).size() == 2) {//连对
                        cardType = 22222;
                    }
                } else {
                    cardType = -1;
                }
                break;
            case 12:
                // Twelve cards whose three largest groups are threes with first and third values
                // two apart give 333111; exactly six groups with a pair as the largest give the
                // same 22222 code as ten cards.
                if (cardSize >= 5) {
                    Collections.sort(myList, mysort);
                    if (myList.get(0).size() == 3 && myList.get(1).size() == 3 && myList.get(2).size() == 3) {
                        if (Math.abs(myCardValue[myList.get(2).get(0)] - myCardValue[myList.get(0).get(0)]) == 2) {
                            cardType = 333111;
                        }
                    }
                }
                if (cardSize == 6) {
                    Collections.sort(myList, mysort);
                    if (myList.get(0).size() == 2) {
                        cardType = 22222;
                    }
                }
                break;
            case 15:
                // Fifteen cards in five groups, threes first and a pair last, with the first and
                // third groups' values two apart, give 333222.
                if (cardSize == 5) {
                    Collections.sort(myList, mysort);
                    if (myList.get(0).size() == 3 && myList.get(cardSize - 1).size() == 2) {
                        if (Math.abs(myCardValue[myList.get(0).get(0)] - myCardValue[myList.get(2).get(0)]) == 2) {//333 444
                            cardType = 333222;
                        }
                    }
                }
                break;
            default:
                cardType = -1;
                break;
        }
        return cardType;
    }

    /**
     * 该牌的类型，返回list形式
     *
     * @param myCardValue 被分析牌的值
     * @return 按相同点数分组的下标列表
     */
    public static List<List<Integer>> getCardType(int[] myCardValue) {
        // Groups positions whose values are equal and adjacent, skipping -1 values; each inner
        // list holds positions, not values. Empty input gives an empty list.
        List<List<Integer>> list_index = new ArrayList<List<Integer>>();
        List<Integer> temp;
        // Seeds position 0 as its own group when it differs from position 1, because the loop
        // below only ever adds the next position to a new group.
        if (myCardValue.length >= 2 && myCardValue[0] != myCardValue[1]) {
            temp = new ArrayList<Integer>();
            temp.add(myCardValue[0]);
            List<Integer> temp1 = new ArrayList<Integer>();
            temp1.add(0);
            list_index.add(temp1);
        }
        for (int i = 0; i < myCardValue.length; i++) {
            if (myCardValue[i] != -1) {//有效
                List<Integer> listtem1_index = new ArrayList<Integer>();
                listtem1_index.add(i);
                // A one-card array yields one group holding position 0.
                if (myCardValue.length == 1) {
                    list_index.add(listtem1_index);
                }
                if (i < myCardValue.length - 1) {
                    // An equal successor joins the newest group, or starts the first group with
                    // both positions; a different valid successor opens a new group. Example:
                    // {9,8,8} gives [[0],[1,2]] and {9,9,8} gives [[0,1],[2]].
                    if (myCardValue[i] == myCardValue[i + 1]) {
                        if (list_index.size() > 0) {
                            list_index.get(list_index.size() - 1).add(i + 1);
                        } else {
                            listtem1_index.add(i + 1);
                            list_index.add(listtem1_index);
                        }
                    } else {
                        if (myCardValue[i + 1] != -1) {
                            List<Integer> listtem2_index = new ArrayList<Integer>();
                            listtem2_index.add(i + 1);
                            list_index.add(listtem2_index);
                        }
                    }
                }
            }
        }
        return list_index;
    }

    public static void init(List<Byte> myCards, int[] lastOut) {
        // Order matters: values first, since every builder indexes myCardValue, and pair and three
        // must exist before getForPair and getForSingle read them; lastOut[0] is the value those
        // two must exceed.
        getMyByteValue(myCards);
        debugln("mycardsvalue");
        for (int i : myCardValue) {
            debug(Integer.toHexString(i) + ",");
        }
        debugln();
        getKings(myCardValue);
        getNoRepeat(myCardValue);
        getSingle(myCardValue);
        getPair(myCardValue);
        getThree(myCardValue);
        getFour(myCardValue);
        getForPair(lastOut);
        getForSingle(lastOut);

    }

    /**
     * Rebuilds the hand lists without touching forSingle and forPair, which keep whatever the last
     * two-argument call left.
     */
    public static void init(List<Byte> myCards) {
        getMyByteValue(myCards);
        getKings(myCardValue);
        getNoRepeat(myCardValue);
        getSingle(myCardValue);
        getPair(myCardValue);
        getThree(myCardValue);
        getFour(myCardValue);

    }

    /**
     * Orders larger groups first. It never returns 0, so two groups of equal size each compare as
     * greater than the other.
     */
    public static Comparator<List<Integer>> mysort = new Comparator<List<Integer>>() {
        @Override
        public int compare(List<Integer> object1,
                           List<Integer> object2) {

            return object1.size() > object2.size() ? -1
                    : 1;
        }
    };

    /**
     * The debug helpers are empty, so their arguments are still built but nothing is printed.
     */
    private static void debugln(Object str) {
    }

    private static void debug(Object str) {
    }

    private static void debugln() {
    }
}
