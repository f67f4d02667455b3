// A stand-in for the valvonix game server, only so the client can be run and tried out.
// It speaks the client's wire protocol (frames of byte command, int length, payload) and keeps
// a small world in memory: one account's characters with their bags and money, shops, a trade
// partner, a disciple and the lucky draw. Changes are applied to that state; nothing is saved.
// Run: java stubs/StubServer.java [port]   (default 19128; the source is UTF-8, so on a
// non-UTF-8 locale add -Dfile.encoding=UTF-8)

import java.io.*;
import java.net.*;
import java.util.*;

public class StubServer {
	static final String[] CLASSES = {"Tân thủ", "Kiếm", "Ám khí", "Gậy", "Đao", "Dao", "Quạt", "Cung", "Trượng", "Song đao"};
	static final int[] WEAR_GROUP = {18, 30, 19, 37, 38, 41};
	static final int[][] PLACED_NPCS = {{10, 250}, {28, 520}, {47, 800}, {59, 1100}, {72, 1400}, {75, 1700}, {33, 2000}};
	static final int[][] PARTNER_ITEMS = {{104, 1}, {3, 2}};
	static final String[] POOL_NAMES = {"Cải trang", "Hào quang"};
	static final int[][] POOL_COSTS = {{200, 900}, {300, 1300}};
	static final int[][] POOLS = {
		{1224, 1225, 1226, 1227, 1228, 1229, 1230, 1194, 1239, 1240, 1241, 1242},
		{1068, 1069, 1070, 1071, 1072, 1073, 1074, 1141, 1142, 1143, 1144, 1145}};

	static final Map<Integer, ItemTpl> ITEMS = new LinkedHashMap<>();
	static final Map<Integer, NpcTpl> NPCS = new LinkedHashMap<>();
	static final List<Hero> ACCOUNT = new ArrayList<>();
	static Hero other;
	static int nextHeroId = 1003;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 19128;
		buildWorld();
		try (ServerSocket server = new ServerSocket(port)) {
			log("stub server listening on port " + port);
			while (true) {
				new Thread(new Session(server.accept())).start();
			}
		}
	}

	static synchronized void log(String line) {
		System.out.println(line);
	}

	static class ItemTpl {
		int id, type, idChar, idMob, kinds;
		String name;
	}

	static class NpcTpl {
		int id, width, height, hp, mp;
		String name, detail, speech;
		int[][][] frames;
		int[][] sequences;
	}

	static class Item {
		int id, level, quantity;
		String options = "";
		boolean lock;

		Item(int id, int quantity) {
			this.id = id;
			this.quantity = quantity;
		}

		void write(DataOutputStream o, int index) throws IOException {
			o.writeShort(id);
			o.writeByte(level);
			o.writeUTF(options);
			o.writeInt(quantity);
			o.writeBoolean(lock);
			o.writeShort(index);
		}
	}

	static class Hero {
		int id, idChar, idClass, gender, level, rank = 1, idhe = 1, task = 3, step, hp, hpFull;
		String name;
		long bac, vang;
		Item mount;
		boolean auroraMount;
		final TreeMap<Integer, Item> worn = new TreeMap<>();
		Item[] bag;

		Hero(int id, String name, int idChar, int idClass, int gender, int level) {
			this.id = id;
			this.name = name;
			this.idChar = idChar;
			this.idClass = idClass;
			this.gender = gender;
			this.level = level;
		}

		void put(int slot, int id, int quantity, boolean lock) {
			bag[slot] = new Item(id, quantity);
			bag[slot].lock = lock;
		}

		int freeSlot() {
			for (int i = 0; i < bag.length; i++) {
				if (bag[i] == null) {
					return i;
				}
			}
			return -1;
		}

		/** Puts the item into the first free slot and returns that slot, or -1 when the bag is full. */
		int add(int id, int quantity) {
			int slot = freeSlot();
			if (slot >= 0) {
				bag[slot] = new Item(id, quantity);
			}
			return slot;
		}
	}

	/** A payload under construction; send() frames it. */
	static class Msg extends DataOutputStream {
		final int cmd;
		final String info;

		Msg(int cmd, String info) {
			super(new ByteArrayOutputStream());
			this.cmd = cmd;
			this.info = info;
		}

		byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	static void item(int id, int type, String name, int idChar, int idMob, int kinds) {
		ItemTpl t = new ItemTpl();
		t.id = id;
		t.type = type;
		t.name = name;
		t.idChar = idChar;
		t.idMob = idMob;
		t.kinds = kinds;
		ITEMS.put(id, t);
	}

	static void npc(int id, String name, String detail, String speech) {
		NpcTpl n = new NpcTpl();
		Random r = new Random(id);
		n.id = id;
		n.name = name;
		n.detail = detail;
		n.speech = speech;
		n.width = 30 + r.nextInt(21);
		n.height = 50 + r.nextInt(31);
		n.hp = 1000 + 100 * r.nextInt(50);
		n.mp = 500 + 50 * r.nextInt(20);
		n.frames = new int[2 + r.nextInt(3)][][];
		for (int f = 0; f < n.frames.length; f++) {
			n.frames[f] = new int[1 + r.nextInt(3)][];
			for (int p = 0; p < n.frames[f].length; p++) {
				n.frames[f][p] = new int[] {5000 + id * 10 + f * 3 + p, 0, r.nextInt(21) - 10, -r.nextInt(n.height)};
			}
		}
		n.sequences = new int[3][];
		for (int s = 0; s < 3; s++) {
			n.sequences[s] = new int[2 + r.nextInt(3)];
			for (int k = 0; k < n.sequences[s].length; k++) {
				n.sequences[s][k] = r.nextInt(n.frames.length);
			}
		}
		NPCS.put(id, n);
	}

	static int[] range(int from, int to) {
		int[] ids = new int[to - from + 1];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = from + i;
		}
		return ids;
	}

	static void buildWorld() {
		for (int i = 0; i < 12; i++) {
			item(i, 9, "Đá cấp " + (i + 1), 0, 0, 0);
		}
		for (int i = 0; i < 8; i++) {
			item(1005 + i, 9, "Đá cấp " + (i + 13), 0, 0, 0);
		}
		String[] gear = {"Kiếm sắt", "Phi tiêu đồng", "Gậy tre", "Đao thép", "Dao găm", "Quạt giấy", "Cung gỗ",
			"Trượng đá", "Song đao bạc", "Kiếm ngọc", "Phi tiêu vàng"};
		for (int i = 0; i < gear.length; i++) {
			item(100 + i, i % 9, gear[i], 0, 0, i == 3 || i == 7 || i == 10 ? 1 : 0);
		}
		String[] costumes = {"Cải trang Hiệp sĩ", "Cải trang Mèo đen", "Cải trang Học trò", "Cải trang Cáo lửa",
			"Cải trang Thủy thủ", "Cải trang Gấu trúc", "Cải trang Võ sĩ"};
		for (int i = 0; i < costumes.length; i++) {
			item(1224 + i, 16, costumes[i], i % 2 == 0 ? 1 + i / 2 : 0, i % 2 == 1 ? 20 + i : 0, 0);
		}
		String[] beasts = {"Ngựa trắng", "Sói xám", "Hổ vằn", "Đại bàng", "Rùa đá", "Cóc lửa", "Rồng nước"};
		int k = 0;
		for (int[] ids : new int[][] {{1194}, range(1201, 1223), range(1239, 1242)}) {
			for (int id : ids) {
				int kinds = (id == 1194 || id >= 1239 ? 1 : 0) | (id < 1224 && id % 5 == 0 ? 2 : 0);
				item(id, 20, "Thú cưỡi " + beasts[k % 7] + (k >= 7 ? " " + (k / 7 + 1) : ""), 0, 0, kinds);
				k++;
			}
		}
		String[] auras = {"Lửa", "Băng", "Sấm", "Gió", "Đất", "Ánh trăng", "Hoa anh đào", "Bóng tối"};
		k = 0;
		for (int[] ids : new int[][] {range(1068, 1074), range(1103, 1108), range(1141, 1152)}) {
			for (int id : ids) {
				item(id, 19, "Hào quang " + auras[k % 8] + (k >= 8 ? " " + (k / 8 + 1) : ""), 0, 0, 4);
				k++;
			}
		}

		npc(10, "Thợ rèn Tetsu", "Rèn và nâng cấp vũ khí", "Lửa lò hôm nay cháy đượm lắm, mang đồ tới đây!");
		npc(28, "Thầy giáo Haru", "Thầy dạy ở trường học", "Học hành chăm chỉ thì mới thành ninja giỏi được.");
		npc(33, "Bà bán thuốc", "", "Thuốc của bà chữa được mọi vết thương.");
		npc(47, "Chủ tiệm tạp hóa", "Bán đủ thứ cần dùng", "Hàng mới về đấy, xem thử đi!");
		npc(59, "Thủ kho Gen", "", "Đồ gửi ở đây không bao giờ mất.");
		npc(72, "Người đưa thư", "Chuyển thư khắp làng", "Hôm nay chưa có thư nào cho ngươi.");
		npc(75, "Lính gác cổng", "Canh giữ cổng làng", "Ra khỏi làng nhớ cẩn thận nhé.");

		Hero a = new Hero(1001, "Naruko", 1, 1, 0, 12);
		a.idhe = 2;
		a.bac = 50000;
		a.vang = 2000;
		a.hp = 900;
		a.hpFull = 1000;
		a.mount = new Item(1194, 1);
		a.worn.put(0, new Item(100, 1));
		a.worn.put(16, new Item(1224, 1));
		a.worn.put(19, new Item(1068, 1));
		a.bag = new Item[30];
		a.put(0, 2, 3, false);
		a.put(1, 2, 1, false);
		a.put(2, 1006, 2, false);
		a.put(3, 5, 1, true);
		a.put(4, 100, 1, false);
		a.put(6, 104, 5, false);
		a.put(7, 108, 20, false);
		a.put(10, 110, 1, false);

		Hero b = new Hero(1002, "Sasuki", 3, 3, 1, 45);
		b.rank = 5;
		b.idhe = 4;
		b.step = 1;
		b.bac = 120000;
		b.vang = 300;
		b.hp = 3100;
		b.hpFull = 3200;
		b.mount = new Item(1205, 1);
		b.auroraMount = true;
		b.worn.put(0, new Item(101, 1));
		b.worn.put(19, new Item(1103, 1));
		b.bag = new Item[30];
		b.put(0, 2, 2, false);
		b.put(1, 1006, 1, false);
		b.put(2, 2, 4, false);
		b.put(3, 5, 3, true);
		b.put(4, 101, 1, false);
		b.put(5, 103, 1, false);
		b.put(8, 107, 12, false);
		b.put(9, 109, 7, false);
		ACCOUNT.add(a);
		ACCOUNT.add(b);

		other = new Hero(2001, "Shikamo", 2, 2, 0, 30);
		other.worn.put(19, new Item(1141, 1));
	}

	static String itemName(int id) {
		ItemTpl t = ITEMS.get(id);
		return t != null ? t.name : "vật phẩm " + id;
	}

	static Hero findHero(String name) {
		synchronized (ACCOUNT) {
			for (Hero h : ACCOUNT) {
				if (h.name.equalsIgnoreCase(name)) {
					return h;
				}
			}
		}
		return other.name.equalsIgnoreCase(name) ? other : null;
	}

	static void writeChar(DataOutputStream o, Hero h) throws IOException {
		o.writeUTF(h.name);
		o.writeByte(h.idChar);
		o.writeByte(h.idClass);
		o.writeByte(h.gender);
		o.writeShort(h.level);
		o.writeByte(h.worn.size());
		for (Map.Entry<Integer, Item> e : h.worn.entrySet()) {
			o.writeByte(e.getKey());
			e.getValue().write(o, e.getKey());
		}
	}

	static List<String> menuOptions(int npcId) {
		List<String> options = new ArrayList<>();
		if (npcId == 28) {
			options.add(":-!Nhiệm vụ lớp học");
		}
		options.add("Trò chuyện");
		options.add("Cửa hàng#Chọn cửa hàng#,Vũ khí,Trang phục");
		options.add("Menu đặc biệt#Chọn kiểu menu#,Kiểu -2,Kiểu -3,Kiểu -4");
		options.add("Hỏi thăm");
		return options;
	}

	static boolean paged(int type) {
		return type >= 8 && type <= 17 || type >= 20 && type <= 29 || type >= 32 && type <= 36;
	}

	static int wearIndex(int id) {
		for (int i = 0; i < WEAR_GROUP.length; i++) {
			if (WEAR_GROUP[i] == id) {
				return i;
			}
		}
		return -1;
	}

	static String shopTitle(int type, int tab) {
		String[] plain = {"Tạp hóa", "Dược phẩm", "Trang sức", "Đá quý", "Vũ khí", "Trang phục"};
		String[] wear = {"Cải trang", "Thú cưỡi", "Hào quang", "Áo choàng", "Mặt nạ", "Danh hiệu"};
		if (type >= 0 && type < plain.length) {
			return plain[type];
		}
		if (wearIndex(type) >= 0) {
			return "Tủ đồ - " + wear[tab];
		}
		return "Cửa hàng " + type + (tab < 0 ? " - trang phụ" : " - trang " + (tab + 1));
	}

	/** One connected client. */
	static class Session implements Runnable {
		final Socket socket;
		final Random random = new Random();
		final Map<Integer, int[]> prices = new HashMap<>();
		DataOutputStream out;
		Hero hero;
		String partner;
		int offerGold;
		List<Integer> offer;
		long token, revision;
		Item[][] groups;
		List<Item> discipleBag;

		Session(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			log("client connected " + socket.getRemoteSocketAddress());
			try (Socket s = socket) {
				DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
				out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
				while (true) {
					int cmd;
					try {
						cmd = in.readByte();
					} catch (EOFException e) {
						break;
					}
					byte[] payload = new byte[in.readInt()];
					in.readFully(payload);
					try {
						handle(cmd, new DataInputStream(new ByteArrayInputStream(payload)), payload.length);
					} catch (EOFException e) {
						log("short payload for command " + cmd + " (" + payload.length + " bytes)");
					}
				}
			} catch (IOException e) {
				log("connection error: " + e);
			}
			log("client disconnected " + socket.getRemoteSocketAddress());
		}

		void send(Msg m) throws IOException {
			byte[] payload = m.bytes();
			out.writeByte(m.cmd);
			out.writeInt(payload.length);
			out.write(payload);
			out.flush();
			log("send " + m.cmd + " " + m.info);
		}

		void notice(String text) throws IOException {
			Msg m = new Msg(-123, "notice " + text);
			m.writeUTF(text);
			send(m);
		}

		/** Money, then the bag slot that changed (none when slot is -1). */
		void sendMoney(int slot) throws IOException {
			Msg m = new Msg(42, "money bac=" + hero.bac + " vang=" + hero.vang + " slot=" + slot);
			m.writeLong(hero.bac);
			m.writeLong(hero.vang);
			m.writeByte(slot < 0 ? 0 : 1);
			if (slot >= 0) {
				hero.bag[slot].write(m, slot);
			}
			send(m);
		}

		void sendLines(int cmd, String what, List<String> lines) throws IOException {
			Msg m = new Msg(cmd, what + " n=" + lines.size());
			m.writeByte(lines.size());
			for (String line : lines) {
				m.writeUTF(line);
			}
			send(m);
		}

		void handle(int cmd, DataInputStream in, int len) throws IOException {
			if (hero == null && Set.of(-25, 42, 82, 81, 124, 122, 120, 79).contains(cmd)) {
				log("recv " + cmd + " before a character was selected");
				notice("Hãy chọn nhân vật trước");
				return;
			}
			switch (cmd) {
				case -113 -> handshake(in);
				case -127 -> {
					int slot = in.readByte();
					log("recv -127 select slot=" + slot + (len >= 5 ? " extra=" + in.readInt() : ""));
					select(slot);
				}
				case -128 -> {
					int cls = in.readByte();
					String name = in.readUTF();
					log("recv -128 create class=" + cls + " name=\"" + name + "\"");
					create(cls, name.trim());
				}
				case -25, 53 -> {
					int id = in.readShort();
					int parent = len >= 4 ? in.readByte() : -1;
					int row = in.readByte();
					log("recv " + cmd + (cmd == -25 ? " menu pick menuId=" : " code pick code=") + id
						+ (parent >= 0 ? " parent=" + parent : "") + " row=" + row);
					if (cmd == -25) {
						menuPick(id, parent, row);
					} else {
						notice("Menu mã " + id + ": đã chọn hàng " + row + (parent >= 0 ? " (hàng cha " + parent + ")" : ""));
					}
				}
				case 5 -> {
					int row = in.readByte();
					log("recv 5 code -2 pick row=" + row);
					notice("Menu mã -2: đã chọn hàng " + row);
				}
				case 40 -> {
					int id = in.readByte();
					log("recv 40 openFunc id=" + id);
					openFunc(id);
				}
				case 33 -> {
					int type = in.readByte(), page = in.readByte();
					log("recv 33 requestShop type=" + type + " page=" + page);
					if (paged(type)) {
						sendShop(type, page - 1, page == 3);
					} else {
						openFunc(type);
					}
				}
				case 41 -> {
					int npcId = in.readShort();
					log("recv 41 open npc=" + npcId);
					openNpc(npcId);
				}
				case 42 -> {
					int type = in.readByte(), id = in.readShort(), quantity = in.readShort();
					log("recv 42 buy shopType=" + type + " itemId=" + id + " quantity=" + quantity);
					buy(type, id, quantity);
				}
				case 43 -> {
					int action = in.readByte();
					String name = in.readUTF();
					log("recv 43 player action=" + action + " name=" + name);
					playerAction(action, name);
				}
				case 82 -> {
					int gold = in.readInt(), n = in.readByte();
					List<Integer> indexes = new ArrayList<>();
					for (int i = 0; i < n; i++) {
						indexes.add((int) in.readShort());
					}
					log("recv 82 trade lock gold=" + gold + " bagIndexes=" + indexes);
					tradeLock(gold, indexes);
				}
				case 81 -> {
					log("recv 81 trade accept");
					tradeAccept();
				}
				case 83 -> {
					log("recv 83 trade close");
					partner = null;
					offer = null;
				}
				case 124 -> disciple(in);
				case 122 -> {
					int sub = in.readByte(), action = in.readByte(), pool = in.readByte();
					log("recv 122 lucky draw sub=" + sub + " action=" + action + " pool=" + pool);
					luckyDraw(action, pool);
				}
				case 120 -> {
					int level = in.readByte();
					log("recv 120 discard stones level=" + level);
					discard(level);
				}
				case 44 -> {
					String to = in.readUTF(), text = in.readUTF();
					log("recv 44 chat to=" + to + " text=\"" + text + "\"");
					Msg m = new Msg(44, "chat from " + to);
					m.writeUTF(to);
					m.writeUTF("Đã nhận: " + text);
					send(m);
				}
				case 45 -> {
					log("recv 45 ranking");
					sendLines(45, "ranking", ranking());
				}
				case 46 -> {
					log("recv 46 events");
					sendLines(46, "events", List.of("Lễ hội làng: nhân đôi kinh nghiệm cuối tuần",
						"Vòng quay may mắn: thêm hào quang mới", "Đấu trường làng mở lúc 20:00 mỗi ngày"));
				}
				case 32, 19, -104, -105 -> {
					String name = in.readUTF();
					log("recv " + cmd + " request name=" + name);
					notice("Yêu cầu " + cmd + " cho " + name);
				}
				case 78 -> {
					String text = in.readUTF();
					log("recv 78 input text=\"" + text + "\"");
					notice("Đã nhận: " + text);
				}
				case 79 -> {
					String code = in.readUTF();
					log("recv 79 gift code=\"" + code + "\"");
					giftCode(code.trim());
				}
				default -> {
					log("recv " + cmd + " unknown command, " + len + " bytes");
					notice("Lệnh " + cmd + " chưa được hỗ trợ");
				}
			}
		}

		void handshake(DataInputStream in) throws IOException {
			int typeClient = in.readByte(), os = in.readByte(), width = in.readShort(), height = in.readShort();
			int zoom = in.readByte(), config = in.readByte(), ver1 = in.readShort(), ver2 = in.readShort();
			int typeArr = in.readByte(), p1 = in.readInt(), p2 = in.readInt(), p4 = in.readInt(), p3 = in.readInt();
			int two = in.readShort(), one = in.readInt();
			log("recv -113 handshake typeClient=" + typeClient + " os=" + os + " screen=" + width + "x" + height
				+ " zoom=" + zoom + " config=" + config + " ver=" + ver1 + "." + ver2 + " typeArr=" + typeArr
				+ " p1=" + p1 + " p2=" + p2 + " p4=" + p4 + " p3=" + p3 + " short=" + two + " int=" + one);
			sendTables();
			sendList();
		}

		void sendTables() throws IOException {
			Msg m = new Msg(-125, "tables classes=" + CLASSES.length + " items=" + ITEMS.size() + " npcs=" + NPCS.size());
			m.writeByte(CLASSES.length);
			for (String name : CLASSES) {
				m.writeUTF(name);
				m.writeByte(0);
				m.writeShort(30);
			}
			m.writeShort(ITEMS.size());
			for (ItemTpl t : ITEMS.values()) {
				m.writeShort(t.id);
				m.writeByte(t.type);
				m.writeUTF(t.name);
				m.writeShort(t.idChar);
				m.writeShort(t.idMob);
				m.writeByte(t.kinds);
			}
			m.writeShort(NPCS.size());
			for (NpcTpl n : NPCS.values()) {
				m.writeShort(n.id);
				m.writeUTF(n.name);
				m.writeUTF(n.detail);
				m.writeShort(n.width);
				m.writeShort(n.height);
				m.writeInt(n.hp);
				m.writeInt(n.mp);
				m.writeShort(0);
				m.writeByte(n.frames.length);
				for (int[][] frame : n.frames) {
					m.writeByte(frame.length);
					for (int[] part : frame) {
						m.writeShort(part[0]);
						m.writeByte(part[1]);
						m.writeShort(part[2]);
						m.writeShort(part[3]);
					}
				}
				m.writeByte(n.sequences.length);
				for (int[] row : n.sequences) {
					m.writeByte(row.length);
					for (int f : row) {
						m.writeByte(f);
					}
				}
			}
			send(m);
		}

		void sendList() throws IOException {
			synchronized (ACCOUNT) {
				StringBuilder names = new StringBuilder();
				for (Hero h : ACCOUNT) {
					names.append(' ').append(h.name);
				}
				Msg m = new Msg(-126, "list" + names);
				m.writeByte(ACCOUNT.size());
				for (Hero h : ACCOUNT) {
					m.writeInt(h.id);
					writeChar(m, h);
				}
				send(m);
			}
		}

		void create(int cls, String name) throws IOException {
			if (name.isEmpty()) {
				notice("Tên nhân vật không được để trống");
				return;
			}
			if (findHero(name) != null) {
				notice("Tên " + name + " đã có người dùng");
				return;
			}
			synchronized (ACCOUNT) {
				Hero h = new Hero(nextHeroId++, name, cls, cls, 0, 1);
				h.bac = 10000;
				h.vang = 100;
				h.hp = 100;
				h.hpFull = 100;
				h.bag = new Item[12];
				h.put(0, 0, 1, false);
				ACCOUNT.add(h);
			}
			sendList();
		}

		void select(int slot) throws IOException {
			synchronized (ACCOUNT) {
				hero = slot >= 0 && slot < ACCOUNT.size() ? ACCOUNT.get(slot) : null;
			}
			if (hero == null) {
				notice("Không có nhân vật ở ô " + slot);
				return;
			}
			Msg m = new Msg(-124, "enter " + hero.name);
			m.writeInt(hero.id);
			writeChar(m, hero);
			m.writeLong(hero.bac);
			m.writeLong(hero.vang);
			m.writeInt(hero.hp);
			m.writeInt(hero.hpFull);
			m.writeByte(hero.rank);
			m.writeByte(hero.idhe);
			m.writeBoolean(hero.auroraMount);
			m.writeBoolean(hero.mount != null);
			if (hero.mount != null) {
				hero.mount.write(m, 0);
			}
			m.writeShort(hero.bag.length);
			int count = hero.bag.length - Collections.frequency(Arrays.asList(hero.bag), null);
			m.writeByte(count);
			for (int i = 0; i < hero.bag.length; i++) {
				if (hero.bag[i] != null) {
					hero.bag[i].write(m, i);
				}
			}
			m.writeShort(400);
			m.writeShort(440);
			m.writeShort(86);
			m.writeUTF("Làng Lá - Trường học");
			m.writeShort(2500);
			m.writeShort(480);
			m.writeShort(440);
			m.writeByte(PLACED_NPCS.length);
			for (int[] p : PLACED_NPCS) {
				m.writeByte(0);
				m.writeShort(p[0]);
				m.writeShort(p[1]);
				m.writeShort(440);
			}
			m.writeByte(1);
			m.writeInt(other.id);
			writeChar(m, other);
			m.writeShort(700);
			m.writeShort(440);
			m.writeByte(hero.task);
			m.writeByte(hero.step);
			m.writeShort(28);
			m.writeUTF("Hộ Vệ Làng");
			m.writeShort(28);
			send(m);
		}

		void openNpc(int npcId) throws IOException {
			NpcTpl npc = NPCS.get(npcId);
			if (npc == null) {
				notice("Không có NPC " + npcId);
				return;
			}
			List<String> options = menuOptions(npcId);
			Msg m = new Msg(-25, "menu " + npcId + " n=" + options.size());
			m.writeShort(npcId);
			m.writeUTF(npc.name + ": Chào ngươi, cần gì nào?");
			m.writeByte(options.size());
			for (String option : options) {
				m.writeUTF(option);
			}
			send(m);
		}

		void menuPick(int menuId, int parent, int row) throws IOException {
			NpcTpl npc = NPCS.get(menuId);
			List<String> options = npc == null ? List.of() : menuOptions(menuId);
			int top = parent >= 0 ? parent : row;
			String label = top >= 0 && top < options.size() ? options.get(top).split("#")[0] : "";
			if (parent >= 0 && label.equals("Cửa hàng") && row >= 0 && row <= 1) {
				openFunc(4 + row);
			} else if (parent >= 0 && label.equals("Menu đặc biệt") && row >= 0 && row <= 2) {
				codeMenu(-2 - row);
			} else if (parent < 0 && label.startsWith(":-!")) {
				notice("Nhiệm vụ " + hero.task + ", bước " + hero.step + ": hoàn thành bài học ở trường cùng " + npc.name);
			} else if (parent < 0 && label.equals("Trò chuyện")) {
				Msg m = new Msg(49, "npc says " + menuId);
				m.writeShort(menuId);
				m.writeUTF(npc.speech);
				send(m);
			} else {
				notice("Menu " + menuId + ", hàng cha " + parent + ", hàng " + row);
			}
		}

		void codeMenu(int code) throws IOException {
			List<String> options = code == -2 ? List.of("Mục một", "Mục hai", "Mục ba")
				: code == -3 ? List.of("Đồng ý", "Từ chối") : List.of("Nhận thưởng", "Xem chi tiết", "Đóng");
			Msg m = new Msg(53, "code menu " + code + " n=" + options.size());
			m.writeShort(code);
			m.writeUTF("Menu kiểu " + code + ": hãy chọn một mục");
			m.writeByte(options.size());
			for (String option : options) {
				m.writeUTF(option);
			}
			send(m);
		}

		void openFunc(int id) throws IOException {
			int wear = wearIndex(id);
			if (id >= 0 && id <= 5) {
				sendShop(id, id % 2, false);
			} else if (wear >= 0) {
				sendShop(id, wear, false);
			} else if (id == 49) {
				if (discipleBag == null) {
					makeDisciple();
				}
				sendDisciple();
			} else if (id == 50) {
				sendPool(0);
			} else {
				notice("Chức năng " + id + " chưa mở");
			}
		}

		void sendShop(int type, int tab, boolean big) throws IOException {
			Random r = new Random(type * 1000L + tab * 31 + 7);
			boolean wearShop = type == 5 || wearIndex(type) >= 0;
			List<Integer> pool = new ArrayList<>();
			for (ItemTpl t : ITEMS.values()) {
				if (wearShop == (t.type == 16 || t.type == 19 || t.type == 20)) {
					pool.add(t.id);
				}
			}
			Collections.shuffle(pool, r);
			int n = big || tab == 1 ? 10 + r.nextInt(2) : 4 + r.nextInt(8);
			Msg m = new Msg(33, "shop type=" + type + " tab=" + tab + " n=" + n);
			m.writeByte(type);
			m.writeByte(tab);
			m.writeUTF(shopTitle(type, tab));
			m.writeShort(n);
			for (int i = 0; i < n; i++) {
				int id = pool.get(i);
				Random p = new Random(type * 65536L + id);
				int price = 100 + p.nextInt(4901), priceType = p.nextInt(2);
				new Item(id, 1).write(m, i);
				m.writeInt(price);
				m.writeByte(priceType);
				prices.put(type * 65536 + id, new int[] {price, priceType});
			}
			send(m);
		}

		void buy(int type, int id, int quantity) throws IOException {
			int[] price = prices.get(type * 65536 + id);
			if (price == null) {
				notice("Vật phẩm " + id + " không có trong cửa hàng");
				return;
			}
			long total = (long) price[0] * quantity;
			boolean gold = price[1] == 1;
			if ((gold ? hero.vang : hero.bac) < total) {
				notice("Không đủ " + (gold ? "vàng" : "bạc") + " (cần " + total + ")");
				return;
			}
			int slot = hero.add(id, quantity);
			if (slot < 0) {
				notice("Túi đã đầy");
				return;
			}
			if (gold) {
				hero.vang -= total;
			} else {
				hero.bac -= total;
			}
			sendMoney(slot);
			notice("Đã mua " + quantity + " " + itemName(id));
		}

		void playerAction(int action, String name) throws IOException {
			switch (action) {
				case 0 -> notice("Đã gửi lời mời kết bạn tới " + name);
				case 1 -> notice("Đã mời " + name + " vào nhóm");
				case 3 -> notice("Đã mời " + name + " vào gia tộc");
				case 2 -> {
					Hero h = findHero(name);
					notice(h == null ? "Không tìm thấy " + name
						: h.name + " - lớp " + CLASSES[h.idClass] + " - cấp " + h.level);
				}
				case 4 -> {
					partner = name;
					offer = null;
					Msg m = new Msg(80, "trade opened with " + name);
					m.writeUTF(name);
					send(m);
				}
				case 5 -> {
					Msg m = new Msg(48, "fight won against " + name);
					m.writeBoolean(true);
					m.writeUTF("Bạn đã thắng " + name + "!");
					send(m);
					if (hero != null) {
						sendMoney(hero.add(1239, 1));
					}
					m = new Msg(47, "pickup 1239 x1");
					m.writeShort(1239);
					m.writeInt(1);
					send(m);
				}
				default -> notice("Hành động " + action + " với " + name);
			}
		}

		void tradeLock(int gold, List<Integer> indexes) throws IOException {
			if (partner == null) {
				notice("Chưa mở giao dịch");
				return;
			}
			offerGold = gold;
			offer = indexes;
			Msg m = new Msg(82, "partner locked gold=1500 n=" + PARTNER_ITEMS.length);
			m.writeInt(1500);
			m.writeByte(PARTNER_ITEMS.length);
			for (int i = 0; i < PARTNER_ITEMS.length; i++) {
				new Item(PARTNER_ITEMS[i][0], PARTNER_ITEMS[i][1]).write(m, i);
			}
			send(m);
		}

		void tradeAccept() throws IOException {
			if (offer == null) {
				notice("Hãy khóa giao dịch trước");
				return;
			}
			for (int index : offer) {
				if (index >= 0 && index < hero.bag.length) {
					hero.bag[index] = null;
				}
			}
			for (int[] p : PARTNER_ITEMS) {
				hero.add(p[0], p[1]);
			}
			hero.bac += 1500 - offerGold;
			log("trade done with " + partner + ", bac=" + hero.bac);
			partner = null;
			offer = null;
			send(new Msg(81, "partner accepted"));
			Msg m = new Msg(83, "trade closed done=true");
			m.writeBoolean(true);
			send(m);
		}

		void makeDisciple() {
			token = random.nextLong();
			revision = 1;
			groups = new Item[4][6];
			int[][] worn = {{0, 0, 100}, {0, 2, 104}, {1, 0, 1226}, {2, 1, 1070}, {3, 0, 7}};
			for (int[] w : worn) {
				groups[w[0]][w[1]] = new Item(w[2], 1);
				groups[w[0]][w[1]].level = 2;
			}
			discipleBag = new ArrayList<>();
			for (int i = 0; i < 23; i++) {
				Item it = new Item(i % 2 == 0 ? 100 + i % 11 : i % 12, 1);
				it.level = i % 5;
				discipleBag.add(it);
			}
		}

		void sendDisciple() throws IOException {
			Msg m = new Msg(124, "disciple rev=" + revision + " bag=" + discipleBag.size());
			m.writeLong(token);
			m.writeLong(revision);
			m.writeUTF("Đệ tử Kakashu");
			m.writeByte(2);
			m.writeByte(1);
			m.writeBoolean(false);
			for (int stat : new int[] {5400, 2100, 820, 430, 12, 105, 30}) {
				m.writeInt(stat);
			}
			List<Item[]> sets = new ArrayList<>(Arrays.asList(groups));
			sets.add(discipleBag.toArray(new Item[0]));
			for (Item[] set : sets) {
				m.writeShort(set.length);
				for (Item it : set) {
					m.writeShort(it == null ? -1 : it.id);
					if (it != null) {
						m.writeByte(it.level);
						m.writeUTF(it.options);
					}
				}
			}
			send(m);
		}

		void disciple(DataInputStream in) throws IOException {
			int action = in.readByte();
			long tok = in.readLong();
			if (action == 0) {
				log("recv 124 disciple panel closed token=" + tok);
				return;
			}
			long rev = in.readLong();
			int group = in.readByte(), slot = in.readShort(), itemId = in.readShort();
			log("recv 124 disciple action=" + action + " token=" + tok + " revision=" + rev + " group=" + group
				+ " slot=" + slot + " itemId=" + itemId);
			if (discipleBag == null) {
				makeDisciple();
			}
			boolean valid = tok == token && rev == revision && group >= 0 && group < 4;
			if (valid && action == 1 && slot >= 0 && slot < discipleBag.size()) {
				Item it = discipleBag.remove(slot);
				Item[] g = groups[group];
				int free = Arrays.asList(g).indexOf(null);
				if (free >= 0) {
					g[free] = it;
				} else {
					discipleBag.add(slot, g[0]);
					g[0] = it;
				}
			} else if (valid && action == 2 && slot >= 0 && slot < 6 && groups[group][slot] != null) {
				discipleBag.add(groups[group][slot]);
				groups[group][slot] = null;
			} else {
				notice("Dữ liệu đệ tử đã thay đổi, hãy thử lại");
				sendDisciple();
				return;
			}
			revision++;
			sendDisciple();
		}

		void sendPool(int pool) throws IOException {
			Msg m = new Msg(122, "lucky pool " + pool + " " + POOL_NAMES[pool]);
			m.writeByte(106);
			m.writeByte(0);
			m.writeByte(pool);
			m.writeInt(POOL_COSTS[pool][0]);
			m.writeInt(POOL_COSTS[pool][1]);
			m.writeByte(POOLS[pool].length);
			for (int i = 0; i < POOLS[pool].length; i++) {
				new Item(POOLS[pool][i], 1).write(m, i);
			}
			send(m);
		}

		void luckyDraw(int action, int pool) throws IOException {
			if (pool < 0 || pool >= POOLS.length || action < 0 || action > 2) {
				notice("Vòng quay " + pool + " không có");
				return;
			}
			if (action == 0) {
				sendPool(pool);
				return;
			}
			int cost = POOL_COSTS[pool][action - 1], quantity = action == 1 ? 1 : 5;
			if (hero.vang < cost) {
				Msg m = new Msg(122, "lucky refused");
				m.writeByte(106);
				m.writeByte(2);
				send(m);
				notice("Không đủ vàng");
				return;
			}
			hero.vang -= cost;
			int index = random.nextInt(POOLS[pool].length), id = POOLS[pool][index];
			sendMoney(hero.add(id, quantity));
			Msg m = new Msg(122, "lucky result pool=" + pool + " index=" + index + " x" + quantity);
			m.writeByte(106);
			m.writeByte(1);
			m.writeByte(pool);
			m.writeByte(index);
			m.writeShort(quantity);
			m.writeUTF("Nhận được " + itemName(id));
			send(m);
		}

		void discard(int level) throws IOException {
			if (level < 1 || level > 20) {
				notice("Không có đá cấp " + level);
				return;
			}
			int id = level <= 12 ? level - 1 : 1005 + level - 13, count = 0;
			for (int i = 0; i < hero.bag.length; i++) {
				Item it = hero.bag[i];
				if (it != null && it.id == id && !it.lock) {
					count += it.quantity;
					hero.bag[i] = null;
				}
			}
			Msg m = new Msg(120, "stones discarded level=" + level);
			m.writeByte(level);
			send(m);
			notice("Đã bỏ " + count + " viên đá cấp " + level);
		}

		void giftCode(String code) throws IOException {
			if (code.equalsIgnoreCase("VALVONIX")) {
				hero.vang += 100;
				sendMoney(-1);
				notice("Nhận được 100 vàng từ mã quà tặng");
			} else {
				notice("Mã quà tặng không hợp lệ");
			}
		}

		List<String> ranking() {
			List<Hero> all;
			synchronized (ACCOUNT) {
				all = new ArrayList<>(ACCOUNT);
			}
			all.add(other);
			all.add(new Hero(0, "Chojo", 4, 4, 0, 25));
			all.add(new Hero(0, "Inuka", 5, 5, 1, 20));
			all.sort((x, y) -> y.level - x.level);
			List<String> lines = new ArrayList<>();
			for (int i = 0; i < 5 && i < all.size(); i++) {
				lines.add((i + 1) + ". " + all.get(i).name + " - cấp " + all.get(i).level);
			}
			return lines;
		}
	}
}
