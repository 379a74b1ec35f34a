/*
 * Unlike the parsed beans, this is built in code through its constructor. The three Integer fields
 * have no setters, so an instance never changes, and any of them may be passed in as null.
 */
package com.tallatix.android.model.json.result;

/**
 * 等级礼包内容：未给出的数额为 null
 */
public class RankGrowthResultInfo {

    private Integer tadou;
    private Integer point;
    private Integer growthLevel;

    public RankGrowthResultInfo(Integer tadou, Integer point, Integer growthLevel) {
        this.tadou = tadou;
        this.point = point;
        this.growthLevel = growthLevel;
    }

    public Integer getTadou() {
        return tadou;
    }

    public Integer getPoint() {
        return point;
    }

    public Integer getGrowthLevel() {
        return growthLevel;
    }
}
