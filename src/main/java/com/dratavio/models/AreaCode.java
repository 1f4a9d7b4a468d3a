/*
 * Accepted two-digit area codes, each constant holding its number, with isValid checking input
 * against that set. The String overload parses with Integer.valueOf and passes the result to the
 * int overload, which scans all 67 constants. Numbers not listed, such as 20 or 23, are rejected.
 */
package com.dratavio.models;

public enum AreaCode {
    DDD11(11),
    DDD12(12),
    DDD13(13),
    DDD14(14),
    DDD15(15),
    DDD16(16),
    DDD17(17),
    DDD18(18),
    DDD19(19),
    DDD21(21),
    DDD22(22),
    DDD24(24),
    DDD27(27),
    DDD28(28),
    DDD31(31),
    DDD32(32),
    DDD33(33),
    DDD34(34),
    DDD35(35),
    DDD37(37),
    DDD38(38),
    DDD41(41),
    DDD42(42),
    DDD43(43),
    DDD44(44),
    DDD45(45),
    DDD46(46),
    DDD47(47),
    DDD48(48),
    DDD49(49),
    DDD51(51),
    DDD53(53),
    DDD54(54),
    DDD55(55),
    DDD61(61),
    DDD62(62),
    DDD63(63),
    DDD64(64),
    DDD65(65),
    DDD66(66),
    DDD67(67),
    DDD68(68),
    DDD69(69),
    DDD71(71),
    DDD73(73),
    DDD74(74),
    DDD75(75),
    DDD77(77),
    DDD79(79),
    DDD81(81),
    DDD82(82),
    DDD83(83),
    DDD84(84),
    DDD85(85),
    DDD86(86),
    DDD87(87),
    DDD88(88),
    DDD89(89),
    DDD91(91),
    DDD92(92),
    DDD93(93),
    DDD94(94),
    DDD95(95),
    DDD96(96),
    DDD97(97),
    DDD98(98),
    DDD99(99);

    public final int code;

    AreaCode(int code) {
        this.code = code;
    }

    public static boolean isValid(String code) {
        try {
            // Null, blank or non-numeric text, including " 11" with a space, makes Integer.valueOf
            // throw; the exception is printed and the method returns false.
            int c = Integer.valueOf(code);
            return isValid(c);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static boolean isValid(int code) {
        // Zero and negative numbers are rejected before the scan runs.
        if (code <= 0) {
            return false;
        }
        AreaCode[] codes = AreaCode.values();
        for (AreaCode c : codes) {
            if (c.code == code) {
                return true;
            }
        }
        return false;
    }
}
