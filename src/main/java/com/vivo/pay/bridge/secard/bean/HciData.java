package com.vivo.pay.bridge.secard.bean;

/**
 * One HCI event (a tap) of a card on the secure element, as the card parsers decode it: scene, card
 * instance, transaction type, amount, balance, time, station and the car-key fields.
 */
public class HciData {

    private int scene;
    private String instanceId;
    private String transType;
    private String amount;
    private String balance;
    private String currency;
    private String transTime;
    private String station;
    private String terminalNum;
    private String startStationNum;
    private String endStationNum;
    private String startStationName;
    private String endStationName;
    private String hciContent;
    private String failCode;
    private String carkeyId;
    private String carkeyHciType;
    private String carkeySessionId;
    private int carkeyTransCode;
    private String realBusAid;
    private String industryCode;
    private String metroLine;
    private String busCardState;
    private String vehicleMarking;
    private String hciGetStationStatus;

    public HciData() {
    }

    /**
     * An event with only its scene and card instance (a status the parser could not read).
     */
    public HciData(int scene, String instanceId) {
        this.scene = scene;
        this.instanceId = instanceId;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getTerminalNum() {
        return terminalNum;
    }

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    public String getStartStationNum() {
        return startStationNum;
    }

    public void setStartStationNum(String startStationNum) {
        this.startStationNum = startStationNum;
    }

    public String getEndStationNum() {
        return endStationNum;
    }

    public void setEndStationNum(String endStationNum) {
        this.endStationNum = endStationNum;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public String getHciContent() {
        return hciContent;
    }

    public void setHciContent(String hciContent) {
        this.hciContent = hciContent;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getCarkeyId() {
        return carkeyId;
    }

    public void setCarkeyId(String carkeyId) {
        this.carkeyId = carkeyId;
    }

    public String getCarkeyHciType() {
        return carkeyHciType;
    }

    public void setCarkeyHciType(String carkeyHciType) {
        this.carkeyHciType = carkeyHciType;
    }

    public String getCarkeySessionId() {
        return carkeySessionId;
    }

    public void setCarkeySessionId(String carkeySessionId) {
        this.carkeySessionId = carkeySessionId;
    }

    public int getCarkeyTransCode() {
        return carkeyTransCode;
    }

    public void setCarkeyTransCode(int carkeyTransCode) {
        this.carkeyTransCode = carkeyTransCode;
    }

    public String getRealBusAid() {
        return realBusAid;
    }

    public void setRealBusAid(String realBusAid) {
        this.realBusAid = realBusAid;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getMetroLine() {
        return metroLine;
    }

    public void setMetroLine(String metroLine) {
        this.metroLine = metroLine;
    }

    public String getBusCardState() {
        return busCardState;
    }

    public void setBusCardState(String busCardState) {
        this.busCardState = busCardState;
    }

    public String getVehicleMarking() {
        return vehicleMarking;
    }

    public void setVehicleMarking(String vehicleMarking) {
        this.vehicleMarking = vehicleMarking;
    }

    public String getHciGetStationStatus() {
        return hciGetStationStatus;
    }

    public void setHciGetStationStatus(String hciGetStationStatus) {
        this.hciGetStationStatus = hciGetStationStatus;
    }

    @Override
    public String toString() {
        return "HciData{scene=" + scene + ", instanceId=" + instanceId + ", transType=" + transType
                + ", amount=" + amount + ", balance=" + balance + ", transTime=" + transTime + ", station=" + station + "}";
    }
}
