package com.belrivel.materialcloud.adapter.orderstrategy;

public class StrategyManager {

    /**
     * Shared by every caller and replaced on each getData call.
     */
    public static StrategyStyle style;

    // Picks the item style matching the given order status tag
    public static void getData(int tag){
        if (tag==0){
            style = new StrategyStyleNopay();
        }else if (tag==1){
            style = new StrategyStyleWaitGood();
        }else if (tag==2) {
            style = new StrategyWiteShipments();
        } else if (tag==3) {
            style = new StrategyStyleEvaluate();
        } else if (tag==6) {
            style = new StrategyStyleCancel();
        } else if (tag==5) {
            style = new StrategyStyleReturn();
        }else {
            style = new StrategyStyleFinish();
        }

    }
}
