/*
 * Claims a level reward by sending level, and receives gift books, a name, a tadou amount and a
 * score in Data. Data has only getters. books is null unless the response included it, and the int
 * amounts default to 0.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.BookInfo;
import java.util.List;

/**
 * 领取等级奖励的请求与响应
 */
public class RankGrowthTake extends BaseBeen {

    private int level;
    private Data data;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Data getData() {
        return data;
    }

    /**
     * 奖励内容：赠书、礼包名、塔豆、积分
     */
    public static class Data {

        private List<BookInfo> books;
        private String name;
        private int tadou;
        private int score;

        public List<BookInfo> getBooks() {
            return books;
        }

        public String getName() {
            return name;
        }

        public int getTadou() {
            return tadou;
        }

        public int getScore() {
            return score;
        }
    }
}
