// Stand-in for the landlord game server (the hall server and the room server, not rebuilt), on 127.0.0.1 at free ports.
package standin;

import com.lanveria.lordland.battle.wifi.server.CardGroup;
import com.lanveria.lordland.battle.wifi.server.CardUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Frames are big-endian: a short with the number of bytes after it, version bytes 1 and 1, two
 * zero bytes, the command (short), then the body; a string is an int byte count and UTF-8.
 * The hall server logs users in (a user the PHP stand-in has given a key; a second login of the
 * same user kicks the first), counts players per level, seats a quick join at a table of the level
 * whose money range holds the player's money, creates, lists and opens private rooms (with a
 * password) and tells the room address. The room server checks the key of a room login, fills a
 * quick-join table with computer players, and runs the hand: deal 17 each and 3 back cards, bid
 * scores (or call and grab on levels with fight 1; three passes deal again), plays checked by
 * CardGroup and CardUtil.compare (a refused one is answered 0x4002), pass, hosting (the server
 * plays for a hosted seat as for a computer: the smallest group that beats the last play, or the
 * smallest single on a lead), chat and faces, the game over with landlord x2 and farmers x1 of base
 * chip x bid x 2 per bomb x 2 for a spring, the money kept in the PHP stand-in's users, and logout.
 * A user who logs in again to a table during its hand gets the hand back (0x1009).
 */
public class GameServer {
	public static final int SERVER_ID = 1;
	public final PhpApi php;
	/** Seeds the deal; a test may set it. */
	public Random random = new Random();
	/** Milliseconds a computer or hosted seat waits before it acts. */
	public long robotDelay = 150;
	public int lordTimeout = 15, outTimeout = 20;
	public final List<Table> tables = new ArrayList<Table>();
	private final ServerSocket hall, room;
	private final Map<Integer, Conn> hallUsers = new HashMap<Integer, Conn>();
	private final List<Conn> conns = new ArrayList<Conn>();
	private final ScheduledExecutorService robots = Executors.newSingleThreadScheduledExecutor();
	private int nextTableId = 101, nextRobot = 900001;

	public GameServer(PhpApi php) throws IOException {
		this.php = php;
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		hall = new ServerSocket(0, 50, lo);
		room = new ServerSocket(0, 50, lo);
		accept(hall, true);
		accept(room, false);
		php.hallPort = hallPort();
	}

	public int hallPort() {
		return hall.getLocalPort();
	}

	public int roomPort() {
		return room.getLocalPort();
	}

	public void stop() {
		try {
			hall.close();
			room.close();
		} catch (IOException ignored) {
		}
		dropConnections();
		robots.shutdownNow();
	}

	/** Cuts every connection, as a network that breaks does; the servers keep listening. */
	public synchronized void dropConnections() {
		for (Conn c : new ArrayList<Conn>(conns)) c.close();
	}

	/** A quick-join table of the level with n computers seated and ready, as other players' games are. */
	public synchronized Table seatComputers(int level, int n) throws IOException {
		PhpApi.Level l = level(level);
		Table t = new Table(l, l.value);
		for (int i = 0; i < n; i++) {
			Player robot = computer(l);
			t.seat(robot);
			robot.ready = true;
		}
		return t;
	}

	/** A computer player with money for the level. */
	private Player computer(PhpApi.Level l) {
		int id = nextRobot++;
		return new Player(id, null, "{\"nickName\":\"电脑" + (id % 100) + "\",\"sex\":" + (id % 2 + 1) + ",\"level\":1,\"money\":"
				+ l.require * 10 + ",\"icon\":\"computer_icon_" + (id % 4 + 1) + "\"}", l.require * 10);
	}

	/** A private room that another player made, open for others to enter. */
	public synchronized Table createPrivateRoom(String name, String password, int baseChip) {
		Table t = new Table(null, baseChip);
		t.name = name;
		t.password = password;
		return t;
	}

	private void accept(final ServerSocket server, final boolean isHall) {
		Thread t = new Thread("GameServer-" + (isHall ? "hall" : "room")) {
			public void run() {
				while (!server.isClosed()) {
					try {
						Conn c = new Conn(server.accept(), isHall);
						synchronized (GameServer.this) {
							conns.add(c);
						}
						c.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** One frame to send. */
	static class Out {
		final int cmd;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream data = new DataOutputStream(bytes);

		Out(int cmd) {
			this.cmd = cmd;
		}

		Out i(int v) throws IOException {
			data.writeInt(v);
			return this;
		}

		Out s(int v) throws IOException {
			data.writeShort(v);
			return this;
		}

		Out b(int v) throws IOException {
			data.writeByte(v);
			return this;
		}

		Out str(String v) throws IOException {
			byte[] b = v.getBytes(StandardCharsets.UTF_8);
			data.writeInt(b.length);
			data.write(b);
			return this;
		}

		Out cards(List<Byte> cards, boolean byteCount) throws IOException {
			if (byteCount) data.writeByte(cards.size());
			else data.writeShort(cards.size());
			for (byte c : cards) data.writeByte(c);
			return this;
		}

		byte[] frame() {
			byte[] body = bytes.toByteArray();
			ByteArrayOutputStream f = new ByteArrayOutputStream();
			int n = body.length + 6;
			f.write(n >> 8);
			f.write(n);
			f.write(1);
			f.write(1);
			f.write(0);
			f.write(0);
			f.write(cmd >> 8);
			f.write(cmd);
			f.write(body, 0, body.length);
			return f.toByteArray();
		}
	}

	/** A player at a table: a user of the PHP stand-in, or a computer (user null). */
	public class Player {
		public final int uid;
		public final PhpApi.User user;
		final String info;
		public int seat, money;
		public boolean ready, ai;
		Conn conn;
		final List<Byte> hand = new ArrayList<Byte>();
		List<Byte> lastOut = new ArrayList<Byte>();
		int plays;

		Player(int uid, PhpApi.User user, String info, int money) {
			this.uid = uid;
			this.user = user;
			this.info = info;
			this.money = money;
		}

		boolean robot() {
			return user == null || ai;
		}

		void send(Out o) {
			if (conn != null) conn.send(o);
		}
	}

	/** A table of three seats; a private room has a name (and maybe a password). */
	public class Table {
		public final int id;
		public final PhpApi.Level level;
		public final int baseChip;
		public String name, password = "";
		public final Player[] seats = new Player[3];
		/** 0 waiting, 1 bidding, 2 playing. */
		public int state;
		final List<Byte> bottom = new ArrayList<Byte>();
		Player lord, turn, lastPlayer;
		List<Byte> last;
		int first, bids, bestScore, callScore, bombs, passes;
		boolean grab, called;

		Table(PhpApi.Level level, int baseChip) {
			this.id = nextTableId++;
			this.level = level;
			this.baseChip = baseChip;
			tables.add(this);
		}

		int count() {
			int n = 0;
			for (Player p : seats) if (p != null) n++;
			return n;
		}

		int free() {
			for (int i = 0; i < 3; i++) if (seats[i] == null) return i;
			return -1;
		}

		Player find(int uid) {
			for (Player p : seats) if (p != null && p.uid == uid) return p;
			return null;
		}

		Player next(Player p) {
			return seats[(p.seat + 1) % 3];
		}

		void broadcast(Out o) {
			for (Player p : seats) if (p != null) p.send(o);
		}

		void seat(Player p) throws IOException {
			p.seat = free();
			seats[p.seat] = p;
			Out others = new Out(0x100D).i(p.uid).i(p.seat).i(p.ready ? 1 : 0).str(p.info).i(p.money);
			for (Player o : seats) if (o != null && o != p) o.send(others);
		}

		void ready(Player p) throws IOException {
			p.ready = true;
			broadcast(new Out(0x6001).i(p.uid));
			if (count() == 3 && seats[0].ready && seats[1].ready && seats[2].ready) deal();
		}

		void deal() throws IOException {
			List<Byte> deck = new ArrayList<Byte>();
			for (int suit = 0; suit < 4; suit++) {
				for (int rank = 1; rank <= 13; rank++) deck.add((byte) (suit << 4 | rank));
			}
			deck.add((byte) 0x4E);
			deck.add((byte) 0x4F);
			Collections.shuffle(deck, random);
			state = 1;
			bids = bestScore = bombs = passes = 0;
			called = false;
			lord = lastPlayer = null;
			last = null;
			grab = level != null && level.fight == 1;
			broadcast(new Out(0x6002).i(lordTimeout).i(outTimeout));
			for (int i = 0; i < 3; i++) {
				Player p = seats[i];
				p.hand.clear();
				p.hand.addAll(deck.subList(i * 17, i * 17 + 17));
				p.lastOut = new ArrayList<Byte>();
				p.plays = 0;
				p.send(new Out(0x4001).cards(p.hand, false));
			}
			bottom.clear();
			bottom.addAll(deck.subList(51, 54));
			first = random.nextInt(3);
			turn = seats[first];
			broadcast(new Out(grab ? 0x6009 : 0x6003).i(0).i(0).i(turn.uid));
			act(turn);
		}

		/** A score bid: 0 passes, 1 to 3 above the best so far; 3, or the third bid, ends it. */
		void bid(Player p, int score) throws IOException {
			if (state != 1 || grab || p != turn || (score != 0 && score <= bestScore) || score > 3) return;
			bids++;
			if (score > 0) {
				bestScore = score;
				lord = p;
			}
			boolean done = score == 3 || bids == 3;
			turn = done ? null : next(p);
			broadcast(new Out(0x6003).i(p.uid).i(score).i(done ? 0 : turn.uid));
			if (done) endBidding(bestScore);
			else act(turn);
		}

		/** Call and grab: the first call makes a landlord (x3), each later grab doubles and takes it; every seat speaks once. */
		void call(Player p, int yes) throws IOException {
			if (state != 1 || !grab || p != turn) return;
			bids++;
			if (yes == 1) {
				bestScore = called ? bestScore * 2 : 3;
				called = true;
				lord = p;
			}
			boolean done = bids == 3;
			turn = done ? null : next(p);
			broadcast(new Out(0x6009).i(p.uid).i(yes).i(done ? 0 : turn.uid));
			if (done) endBidding(bestScore);
			else act(turn);
		}

		void endBidding(int score) throws IOException {
			if (lord == null) {
				deal();
				return;
			}
			callScore = score;
			state = 2;
			lord.hand.addAll(bottom);
			broadcast(new Out(0x6004).i(lord.uid).cards(bottom, false));
			turn = lastPlayer = lord;
			act(turn);
		}

		void play(Player p, List<Byte> cards) throws IOException {
			CardGroup group = new CardGroup(cards);
			boolean lead = last == null || lastPlayer == p;
			if (state != 2 || p != turn || cards.isEmpty() || !holds(p.hand, cards) || group.cardType == null
					|| (!lead && CardUtil.compare(cards, last) <= 0)) {
				p.send(new Out(0x4002));
				if (p.robot() && p == turn) pass(p);
				return;
			}
			for (Byte c : cards) p.hand.remove(c);
			if (group.cardType == CardGroup.CardType.zhadan || group.cardType == CardGroup.CardType.shuangwang) bombs++;
			p.plays++;
			p.lastOut = new ArrayList<Byte>(cards);
			last = p.lastOut;
			lastPlayer = p;
			passes = 0;
			turn = p.hand.isEmpty() ? null : next(p);
			broadcast(new Out(0x6005).i(p.uid).i(turn == null ? 0 : turn.uid).b(type(group)).cards(cards, true));
			if (turn == null) gameOver(p);
			else act(turn);
		}

		/** Passing is refused on a lead; the second pass in a row gives the lead back (a new turn). */
		void pass(Player p) throws IOException {
			if (state != 2 || p != turn) return;
			if (last == null || lastPlayer == p) {
				p.send(new Out(0x4002));
				return;
			}
			passes++;
			p.lastOut = new ArrayList<Byte>();
			turn = next(p);
			boolean newTurn = turn == lastPlayer;
			if (newTurn) last = null;
			broadcast(new Out(0x6006).i(newTurn ? 1 : 0).i(p.uid).i(turn.uid));
			act(turn);
		}

		void gameOver(Player winner) throws IOException {
			boolean lordWins = winner == lord;
			boolean spring = true;
			for (Player p : seats) {
				if (lordWins ? p != lord && p.plays > 0 : p == lord && p.plays > 1) spring = false;
			}
			int bombMul = 1 << bombs, springMul = spring ? 2 : 1;
			int total = callScore * bombMul * springMul;
			Out o = new Out(0x6008).i(baseChip).i(callScore).i(bombMul).i(springMul).i(total).i(lordWins ? 1 : 2);
			int[] delta = new int[3];
			for (Player p : seats) {
				int win = (p == lord) == lordWins ? 1 : -1;
				delta[p.seat] = win * baseChip * total * (p == lord ? 2 : 1);
				p.money = Math.max(0, p.money + delta[p.seat]);
				if (p.user != null) {
					synchronized (php) {
						php.addMoney(p.user, delta[p.seat], "牌局");
						p.money = p.user.money;
						if (win > 0) p.user.wintimes++;
						else p.user.losetimes++;
						for (String key : new String[] { ":h:0", ":t:0", ":h:" + baseChip, ":t:" + baseChip }) {
							tally(p.user, "m:" + p.uid + key + ":i");
							if (win > 0) tally(p.user, "m:" + p.uid + key + ":w");
						}
					}
				}
				o.i(p.uid).i(delta[p.seat]).i(1).i(p.user == null ? 1 : p.user.level).cards(p.hand, false);
			}
			for (Player p : seats) o.i(p.money);
			broadcast(o);
			state = 0;
			for (Player p : seats) {
				p.ready = false;
				p.ai = false;
				if (p.user == null) readyLater(p);
			}
		}

		/** The hand as it stands, for a player who logs in again during it. */
		Out resume(Player me) throws IOException {
			Out o = new Out(0x1009).s(0).s(me.seat).s(me.ready ? 1 : 0).s(count() - 1);
			for (Player p : seats) {
				if (p != null && p != me) o.i(p.uid).s(p.seat).s(p.ai ? 1 : 0).s(p.hand.size()).str(p.info).s(p.ready ? 1 : 0);
			}
			o.i(baseChip).s(outTimeout).s(state).cards(me.hand, false);
			if (state == 1) {
				return o.i(grab ? 1 : 0).i(lord == null ? 0 : lord.uid).i(turn.uid).s(bestScore).s(lordTimeout).s(0);
			}
			for (Byte c : bottom) o.b(c);
			o.i(lord.uid).i(turn.uid).s(outTimeout).s(bombs).s(callScore << bombs).s(0);
			for (Player p : seats) o.cards(p.lastOut, false);
			return o;
		}

		/** A computer or hosted seat acts after robotDelay. */
		void act(final Player p) {
			if (!p.robot()) return;
			robots.schedule(new Runnable() {
				public void run() {
					synchronized (GameServer.this) {
						try {
							if (p != turn) return;
							if (state == 1 && grab) call(p, p == seats[first] ? 1 : 0);
							else if (state == 1) bid(p, bestScore < 3 && p == seats[first] ? bestScore + 1 : 0);
							else if (state == 2) {
								List<Byte> cards = choose(p.hand, lastPlayer == p ? null : last);
								if (cards == null) pass(p);
								else play(p, cards);
							}
						} catch (IOException ignored) {
						}
					}
				}
			}, robotDelay, TimeUnit.MILLISECONDS);
		}

		void readyLater(final Player p) {
			robots.schedule(new Runnable() {
				public void run() {
					synchronized (GameServer.this) {
						try {
							if (find(p.uid) == p && !p.ready) ready(p);
						} catch (IOException ignored) {
						}
					}
				}
			}, robotDelay, TimeUnit.MILLISECONDS);
		}

		void leave(Player p) throws IOException {
			seats[p.seat] = null;
			broadcast(new Out(0x100E).i(p.uid));
			boolean humans = false;
			for (Player o : seats) humans |= o != null && o.user != null;
			if (!humans) tables.remove(this);
		}
	}

	/** The smallest run of equal ranks (1 to 4 cards, then the rocket) that beats last; on a lead (last null) the smallest single. */
	static List<Byte> choose(List<Byte> hand, List<Byte> last) {
		List<Byte> sorted = new ArrayList<Byte>(hand);
		Collections.sort(sorted, (a, b) -> rank(a) - rank(b));
		if (last == null) return sorted.subList(0, 1);
		for (int n = 1; n <= 4; n++) {
			for (int i = 0; i + n <= sorted.size(); i++) {
				List<Byte> group = sorted.subList(i, i + n);
				if (rank(group.get(0)) == rank(group.get(n - 1)) && CardUtil.compare(group, last) > 0) return new ArrayList<Byte>(group);
			}
		}
		if (sorted.contains((byte) 0x4E) && sorted.contains((byte) 0x4F)) {
			List<Byte> rocket = new ArrayList<Byte>();
			rocket.add((byte) 0x4E);
			rocket.add((byte) 0x4F);
			return rocket;
		}
		return null;
	}

	/** One more game (":i") or win (":w") for the task counters of TaskUserInfo. */
	static void tally(PhpApi.User user, String key) {
		try {
			user.schedules.put(key, user.schedules.optInt(key) + 1);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static int rank(byte card) {
		int r = card & 0xF;
		return r <= 2 || r >= 14 ? r + 13 : r;
	}

	static boolean holds(List<Byte> hand, List<Byte> cards) {
		List<Byte> rest = new ArrayList<Byte>(hand);
		for (Byte c : cards) {
			if (!rest.remove(c)) return false;
		}
		return true;
	}

	/** The card type number the client reads: 1 single, 2 pair, 3 three, 4 straight, 5 pairs run, 6 threes run, 7 three with one or plane with singles, 8 plane with pairs, 9 three with a pair, 10 four with two, 11 bomb, 12 rocket. */
	static int type(CardGroup group) {
		switch (group.cardType) {
		case dan: return 1;
		case dui: return 2;
		case san: return 3;
		case shun: return 4;
		case liandui: return 5;
		case sanshun: return 6;
		case san1: case feiji1: return 7;
		case fenji2: return 8;
		case san2: return 9;
		case zhadan: return 11;
		case shuangwang: return 12;
		default: return 10;
		}
	}

	private PhpApi.Level level(int level) {
		for (PhpApi.Level l : php.levels) if (l.level == level) return l;
		return null;
	}

	/** One connection, to the hall or to the room server. */
	class Conn extends Thread {
		final Socket socket;
		final boolean isHall;
		DataOutputStream out;
		int uid;
		Player player;
		Table table;

		Conn(Socket socket, boolean isHall) throws IOException {
			super("GameServer-conn");
			setDaemon(true);
			this.socket = socket;
			this.isHall = isHall;
			out = new DataOutputStream(socket.getOutputStream());
		}

		synchronized void send(Out o) {
			try {
				out.write(o.frame());
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte[] frame = new byte[in.readUnsignedShort()];
					in.readFully(frame);
					int cmd = (frame[4] & 0xff) << 8 | frame[5] & 0xff;
					DataInputStream body = new DataInputStream(new ByteArrayInputStream(frame, 6, frame.length - 6));
					synchronized (GameServer.this) {
						if (isHall) hall(cmd, body);
						else room(cmd, body);
					}
				}
			} catch (IOException e) {
				synchronized (GameServer.this) {
					conns.remove(this);
					if (hallUsers.get(uid) == this) hallUsers.remove(uid);
					if (player != null && player.conn == this) player.conn = null;
				}
			}
		}

		void hall(int cmd, DataInputStream in) throws IOException {
			switch (cmd) {
			case 0x116: {
				uid = in.readInt();
				PhpApi.User user = php.users.get(uid);
				if (user == null || user.mtkey == null || user.mtkey.isEmpty()) {
					send(new Out(0x202));
					return;
				}
				Conn old = hallUsers.put(uid, this);
				if (old != null) old.send(new Out(0x203));
				send(new Out(0x201));
				break;
			}
			case 0x311: {
				int n = in.readShort();
				Out o = new Out(0x311).s(n);
				for (int i = 0; i < n; i++) {
					int level = in.readShort(), count = 0;
					for (Table t : tables) if (t.level != null && t.level.level == level) count += t.count();
					o.s(level).s(count);
				}
				send(o);
				break;
			}
			case 0x113: {
				PhpApi.Level l = level(in.readShort());
				int money = in.readInt();
				if (l == null || money < l.require || money > l.uppermost) {
					int reason = l == null ? 3 : money > l.uppermost ? 1 : 2;
					send(new Out(0x20A).s(reason).s(0).i(l == null ? 0 : reason == 1 ? l.uppermost : l.require));
					return;
				}
				Table table = null;
				for (Table t : tables) if (t.level == l && t.state == 0 && t.free() >= 0 && t.find(uid) == null) table = t;
				if (table == null) table = new Table(l, l.value);
				sendRoom(0x210, table);
				break;
			}
			case 0x114: {
				in.readInt();
				int baseChip = in.readInt(), money = in.readInt();
				String name = readString(in), password = readString(in);
				if (name.isEmpty() || baseChip <= 0 || money < baseChip * 10) {
					send(new Out(0x206).i(0).s(name.isEmpty() ? 1 : 2));
					return;
				}
				Table t = createPrivateRoom(name, password, baseChip);
				send(new Out(0x206).i(1).i(SERVER_ID).i(t.id));
				break;
			}
			case 0x10C: {
				int id = in.readInt();
				String password = readString(in);
				Table t = privateRoom(id);
				int reason = t == null ? 3 : !t.password.equals(password) ? 1 : t.free() < 0 ? 2 : 0;
				send(reason == 0 ? new Out(0x207).s(1) : new Out(0x207).s(0).s(reason));
				break;
			}
			case 0x10D: {
				List<Table> rooms = new ArrayList<Table>();
				for (Table t : tables) if (t.name != null) rooms.add(t);
				Out o = new Out(0x208).i(rooms.size());
				for (Table t : rooms) {
					o.i(t.id).i(1).i(SERVER_ID).i(t.baseChip).s(t.count()).s(t.password.isEmpty() ? 0 : 1).str(t.name);
				}
				send(o);
				break;
			}
			case 0x604:
				send(new Out(0x604).str("127.0.0.1").i(roomPort()));
				break;
			case 0x117: {
				PhpApi.Level l = level(in.readShort());
				Table table = null;
				for (Table t : tables) if (t.level == l && t.state == 0 && t.free() >= 0 && t.find(uid) == null) table = t;
				send(new Out(0x117).i(l == null ? 0 : (table == null ? new Table(l, l.value) : table).id));
				break;
			}
			case 0x102:
				close();
				break;
			}
		}

		void sendRoom(int cmd, Table t) throws IOException {
			send(new Out(cmd).i(t.id).s(SERVER_ID).str("127.0.0.1").i(roomPort()));
		}

		Table privateRoom(int id) {
			for (Table t : tables) if (t.id == id && t.name != null) return t;
			return null;
		}

		void room(int cmd, DataInputStream in) throws IOException {
			if (cmd == 0x1001) {
				login(in.readInt(), in.readInt(), readString(in), readString(in));
				return;
			}
			if (cmd == 0x2008) {
				send(new Out(0x600D));
				return;
			}
			Player p = player;
			Table t = table;
			if (p == null || t == null || t.find(p.uid) != p) return;
			switch (cmd) {
			case 0x2001:
				t.ready(p);
				break;
			case 0x2002:
				t.bid(p, in.readShort());
				break;
			case 0x2007:
				t.call(p, in.readShort());
				break;
			case 0x2003: {
				List<Byte> cards = new ArrayList<Byte>();
				for (int n = in.readByte(); n > 0; n--) cards.add(in.readByte());
				t.play(p, cards);
				break;
			}
			case 0x2004:
				t.pass(p);
				break;
			case 0x2006:
				p.ai = in.readInt() == 1;
				t.broadcast(new Out(0x6007).i(p.uid).i(p.ai ? 1 : 0));
				if (p.ai && t.turn == p) t.act(p);
				break;
			case 0x1003:
				t.broadcast(new Out(0x1003).i(p.uid).str(readString(in)));
				break;
			case 0x1004:
				t.broadcast(new Out(0x1004).i(p.uid).i(in.readInt()));
				break;
			case 0x803:
				send(new Out(0x400A).i((int) ((System.currentTimeMillis() - p.user.loginTime) / 1000)));
				break;
			case 0x200C: {
				Table target = table(in.readInt());
				if (target == null || target == t || t.state != 0 || target.free() < 0) {
					send(new Out(0x4009));
					return;
				}
				t.leave(p);
				p.ready = false;
				enter(target, p);
				break;
			}
			case 0x1002:
				if (t.state != 0) return;
				send(new Out(0x1008));
				t.leave(p);
				player = null;
				break;
			}
		}

		void login(int tid, int uid, String key, String info) throws IOException {
			PhpApi.User user = php.users.get(uid);
			Table t = table(tid);
			if (user == null || !key.equals(user.mtkey)) {
				send(new Out(0x1005).i(1));
				return;
			}
			if (t == null) {
				send(new Out(0x1005).i(2));
				return;
			}
			this.uid = uid;
			Player p = t.find(uid);
			if (p == null && t.free() < 0) {
				send(new Out(0x1005).i(3));
				return;
			}
			if (p == null) p = new Player(uid, user, info, user.money);
			p.conn = this;
			if (t.state != 0 && t.find(uid) == p) {
				player = p;
				table = t;
				send(t.resume(p));
				return;
			}
			enter(t, p);
		}

		/** Seats p (game type 2, a quick-join table, readies on login; 1, a private room, waits for ready), then fills a quick-join table with computers. */
		void enter(Table t, Player p) throws IOException {
			player = p;
			table = t;
			if (t.find(p.uid) == null) t.seat(p);
			send(new Out(0x100F).s(0).s(t.name == null ? 2 : 1));
			Out o = new Out(0x1007).i(t.baseChip).s(0).i(p.seat).i(p.money).i(t.count() - 1);
			for (Player other : t.seats) {
				if (other != null && other != p) o.i(other.uid).i(other.seat).i(other.ready ? 1 : 0).str(other.info).i(other.money);
			}
			send(o);
			if (t.name == null) {
				while (t.free() >= 0) {
					Player robot = computer(t.level);
					t.seat(robot);
					t.readyLater(robot);
				}
			}
		}
	}

	private Table table(int id) {
		for (Table t : tables) if (t.id == id) return t;
		return null;
	}

	static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
