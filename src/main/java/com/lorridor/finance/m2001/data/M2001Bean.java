package com.lorridor.finance.m2001.data;

/**
 * The K-line game server's records, as TempMap carries them.
 */
public class M2001Bean {

    /** One leaderboard row: a player's best round. */
    public static class M2001Top10 {
        public int rank;
        public String user;
        public String name;
        public String percent;
        public int level;
        public int plays;
    }

    /** One round the player has played. */
    public static class PersonalPlayRecord {
        public String code;
        public String codeName;
        public String klineType;
        public String percent;
        public int level;
        public String time;
    }

    /** The server's words for a level, shared by every player. */
    public static class M2001PublicComment {
        public int level;
        public String comment;
    }

    /** The server's words for one player's round. */
    public static class M2001PersonalComment {
        public int level;
        public String comment;
        public int rank;
    }

    /** The player's totals. */
    public static class UserInfo {
        public String user;
        public String name;
        public int plays;
        public int wins;
        public String bestPercent;
        public String totalPercent;
    }

    /** The player's level and its title. */
    public static class UserLevel {
        public int level;
        public String title;
    }
}
