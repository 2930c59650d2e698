package com.yk.gamesdk.base.model.response;

/**
 * The answer of /api/v1/getGameConfig: the ad plans of the game.
 */
public class GameConfigBean {

    public DataBean data;

    /**
     * Stored by ordinal, so the order of the constants must not change.
     */
    public enum PlanType {
        DEFAULT,
        TEST,
        OTHER
    }

    public static class DataBean {
        public int adSign;
        public int status;
        public GameCfgBean gameCfg;

        public static class GameCfgBean {
            public PlanBean plan;
            public PlanBean planOther;
            public PlanBean planTest;

            public static class PlanBean {
                public int interval;
                public int[] adTypeArr;
                public int[] noAdPopupArr;
            }
        }
    }
}
