/*
 * Maps an integer order status to one of the StrategyStyle subclasses and stores it in one static
 * field, so a caller calls selectStyle and then reads style.
 */
package com.belrivel.materialcloud.adapter.orderstrategy;

public class StrategyManager {

    /**
     * Shared by every caller; each selectStyle call replaces it.
     */
    public static StrategyStyle style;

    // Picks the item style matching the given order status
    public static void selectStyle(int status){
        if (status==0){
            style = new StrategyStyleNopay();
        }else if (status==1){
            style = new StrategyStyleWaitGood();
        }else if (status==2) {
            style = new StrategyWiteShipments();
        } else if (status==3) {
            style = new StrategyStyleEvaluate();
        } else if (status==6) {
            style = new StrategyStyleCancel();
        } else if (status==5) {
            style = new StrategyStyleReturn();
        }else {
            style = new StrategyStyleFinish();
        }

    }
}
