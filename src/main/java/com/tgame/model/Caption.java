/*
 * The client's captions and menu rows. A # in a caption is filled by Utlis.replaceAll.
 */
package com.tgame.model;

public final class Caption {
    /**
     * Button captions shared across screens; each constant is a plain string with no placeholder.
     */
    public static final String close = "Đóng", yes = "Có", ok = "Đồng ý", send = "Gửi", buy = "Mua";
    public static final String waiting = "Đang chờ máy chủ", connectionLost = "Mất kết nối với máy chủ. Đang kết nối lại...";
    public static final String exitConfirm = "Bạn có muốn thoát trò chơi?";
    public static final String systemTab = "Hệ thống";
    /**
     * The # marks where the required rank goes once the caption is filled.
     */
    public static final String requireRank = "Cần đạt cấp bậc # để dùng chức năng này";
    /**
     * The trailing space lets a level number be appended straight after the prefix, e.g.
     * levelPrefix + 12 gives "Cấp 12".
     */
    public static final String levelPrefix = "Cấp ";

    // Character screen.
    public static final String createLabel = "Tạo", backLabel = "Trở về", nameHint = "Tên nhân vật";
    /**
     * Caption for a character slot that holds no character.
     */
    public static final String emptySlotLabel = "Trống";
    public static final String slotsFullMessage = "Đã đủ nhân vật, không thể tạo thêm";
    public static final String reloginMessage = "Đang quay về màn hình đăng nhập...";
    public static final String leaveMessage = "Đang rời khỏi màn hình chọn nhân vật...";
    public static final String hintMessage = "Chưa có nhân vật nào. Hãy tạo nhân vật mới!";
    /**
     * Both class name tables have ten entries and pair by index, so an entry of classNames and the
     * entry of classNamesAlt at the same position name the same class.
     */
    public static final String[] classNames = {"Tân thủ", "Kiếm", "Ám khí", "Gậy", "Đao", "Dao", "Quạt", "Cung", "Trượng", "Song đao"};
    public static final String[] classNamesAlt = {"Học viên", "Kiếm sĩ", "Ninja ám khí", "Pháp sư gậy", "Đao khách", "Sát thủ dao", "Phong sư", "Xạ thủ", "Thuật sư", "Song đao khách"};
    /**
     * Only five descriptions are given, matching the first five class names by index.
     */
    public static final String[] classDescriptions = {
            "Người mới bắt đầu con đường nhẫn giả, cân bằng giữa công và thủ.",
            "Cận chiến với kiếm, sát thương ổn định và phòng thủ tốt.",
            "Tấn công từ xa bằng phi tiêu, nhanh nhẹn và chính xác.",
            "Điều khiển chakra qua gậy, mạnh về thuật pháp diện rộng.",
            "Đao nặng, mỗi đòn chém gây sát thương lớn."};
    /**
     * Five entries that pair by index with classDescriptions.
     */
    public static final String[] classDescriptionsAlt = {
            "Học viên trường làng, học đủ mọi thứ một chút.",
            "Kiếm sĩ bền bỉ, giữ tuyến đầu cho đồng đội.",
            "Ninja ẩn mình, ra đòn từ bóng tối.",
            "Pháp sư dùng gậy dẫn chakra thành thuật.",
            "Đao khách mạnh mẽ, sở trường phá giáp."};

    // Game screen.
    public static final String[] hudButtons = {"Chức năng", "Nhật ký", "Đá", "Hệ thống"};
    /**
     * These titles repeat the HUD button texts so a panel heading matches the button that opened
     * it.
     */
    public static final String functionsTitle = "Chức năng", journalTitle = "Nhật ký", systemTitle = "Hệ thống";
    /**
     * Twenty-five menu rows; several carry the rank they need in parentheses, which matches the
     * requireRank rule shown when a player lacks that rank.
     */
    public static final String[] functionOptions = {"Rèn luyện (cấp bậc 2)", "Cường hóa (cấp bậc 1)", "Luyện đan (cấp bậc 3)",
            "Cửa hàng khác", "Cửa hàng vật phẩm", "Cửa hàng trang bị", "Cửa hàng trang sức", "Quay số may mắn",
            "Cửa hàng mới", "Vòng quay may mắn", "Chức năng cao cấp", "Bảng thành tích", "Nhập mã", "Xếp hạng",
            "Sự kiện", "Tìm thủ kho", "Quà tặng", "Quay số (cấp bậc 4)", "Nhiệm vụ ngày", "Điểm danh",
            "Đấu trường", "Bang hội", "Chức năng cấp bậc 5", "Đệ tử", "Hỗ trợ"};
    /**
     * Eleven rows offered when another player is chosen.
     */
    public static final String[] playerOptions = {"Kết bạn", "Mời tổ đội", "Theo dõi", "Nhắn tin", "Xem thông tin",
            "Mời vào bang", "Chặn", "Giao dịch", "Tố cáo", "Bỏ chặn", "Thách đấu"};
    /**
     * Six rows of the system menu, including the reload and exit choices.
     */
    public static final String[] systemOptions = {"Cài đặt", "Tải lại", "Thoát", "Hỗ trợ", "Tài khoản", "Thông tin"};
    /**
     * The rank option lists hold two, two, two and nine rows, one list per rank-gated function.
     */
    public static final String[] rankOneOptions = {"Cường hóa trang bị", "Tách trang bị"};
    public static final String[] rankTwoOptions = {"Rèn trang bị", "Khảm ngọc"};
    public static final String[] rankThreeOptions = {"Luyện đan", "Chế tạo"};
    public static final String[] rankFiveOptions = {"Thành tích", "Danh hiệu", "Kỷ lục", "Huy hiệu", "Bảo vật",
            "Nhiệm vụ ngày", "Điểm danh", "Đấu trường", "Bang hội"};
    /**
     * Three shop rows offered under the extra functions entry.
     */
    public static final String[] extraFuncOptions = {"Cửa hàng trang phục", "Cửa hàng trang sức", "Cửa hàng đặc biệt"};
    public static final String itemShopTitle = "Cửa hàng vật phẩm", equipShopTitle = "Cửa hàng trang bị", jewelShopTitle = "Cửa hàng trang sức";
    /**
     * Same five page captions as pageTabs, kept as a separate array.
     */
    public static final String[] itemShopOptions = {"Trang 1", "Trang 2", "Trang 3", "Trang 4", "Trang 5"};
    public static final String[] equipShopOptions = {"Vũ khí", "Áo", "Quần", "Giày", "Găng tay"};
    /**
     * Four jewel categories, one fewer than the equipment categories.
     */
    public static final String[] jewelShopOptions = {"Nhẫn", "Dây chuyền", "Ngọc bội", "Bùa"};
    public static final String inputTitle = "Nhập nội dung", giftTitle = "Mã quà tặng";
    public static final String rankingTitle = "Xếp hạng", eventsTitle = "Sự kiện";
    public static final String pickedUp = "Nhặt được";

    // Panels and dialogs.
    public static final String bagTab = "Hành trang", quantity = "Số lượng:", locked = "Đã khóa";
    /**
     * takeBack is the caption for withdrawing an item from an offer.
     */
    public static final String offer = "Giao dịch", takeBack = "Lấy lại";
    public static final String price = "Giá", buyTitle = "Mua vật phẩm";
    /**
     * Two tabs that split a panel into a normal and a premium list.
     */
    public static final String[] pairTabs = {"Thường", "Cao cấp"};
    public static final String[] pageTabs = {"Trang 1", "Trang 2", "Trang 3", "Trang 4", "Trang 5"};
    public static final String[] altPageTabs = {"Mới", "Bán chạy", "Giảm giá", "Sự kiện", "Khác"};
    /**
     * Five wear categories, aligned with the five equipment shop categories.
     */
    public static final String[] wearTabs = {"Mũ", "Áo", "Quần", "Giày", "Găng"};
    /**
     * tradeCountdown carries a # for the remaining wait, filled the same way as requireRank.
     */
    public static final String tradeTitle = "Giao dịch", tradeLock = "Khóa", tradeInput = "Bạc", tradeCountdown = "Chờ #", accept = "Đồng ý";
    /**
     * invalidAmount is the error shown for a bad entry in the goldHint box.
     */
    public static final String goldHint = "Số bạc", invalidAmount = "Số bạc không hợp lệ";
    /**
     * The # in hpPotionAt sits before a percent sign, so the filled value reads as a percentage
     * threshold, e.g. 30 gives "Dùng bình HP dưới 30%".
     */
    public static final String settingsTitle = "Cài đặt", hideNpcNames = "Ẩn tên NPC", hpPotionAt = "Dùng bình HP dưới #%";
    public static final String accountTitle = "Tài khoản", character = "Nhân vật:", server = "Máy chủ:";
    public static final String infoTitle = "Thông tin", chatHint = "Nhập tin nhắn";
}
