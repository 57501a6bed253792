/*
 * Models an action configuration payload as a tree of plain holders. ActionConfigBean adds one
 * ActionConfigData to what BaseBean carries, and that data lists ActionItem entries, per-event
 * EventSettings, a version and an int flag. Each ActionItem groups SceneItem entries both as a
 * list and as a string-keyed map. Each SceneItem carries ConditionItem rules joined by a logic
 * string, plus an optional Unique block with its own conditions, logic and period. No method
 * parses, validates, copies or evaluates anything, so callers own every list and map they pass in,
 * and later changes to those collections show through the getters.
 */
package com.vivo.pointsdk.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ActionConfigBean extends BaseBean {
    private ActionConfigData data;

    public ActionConfigData getData() {
        return this.data;
    }

    public void setData(ActionConfigData actionConfigData) {
        this.data = actionConfigData;
    }

    /**
     * Every nested holder here implements Serializable, so an ActionConfigData graph can go
     * through Java serialization as long as the List and Map instances set into it are
     * serializable too.
     */
    public static class ActionConfigData implements Serializable {
        private List<ActionItem> actions;
        private List<EventSettings> eventSettings;
        /**
         * Kept as an int rather than a boolean; it reads 0 until set, and no value range is
         * checked.
         */
        private int isPreInitWebView;
        /**
         * Reads 0 when never set; this class does no comparison between versions.
         */
        private long version;

        public List<ActionItem> getActions() {
            return this.actions;
        }

        public List<EventSettings> getEventSettings() {
            return this.eventSettings;
        }

        public int getIsPreInitWebView() {
            return this.isPreInitWebView;
        }

        public long getVersion() {
            return this.version;
        }

        public void setActions(List<ActionItem> actions) {
            this.actions = actions;
        }

        public void setEventSettings(List<EventSettings> eventSettings) {
            this.eventSettings = eventSettings;
        }

        public void setIsPreInitWebView(int isPreInitWebView) {
            this.isPreInitWebView = isPreInitWebView;
        }

        public void setVersion(long version) {
            this.version = version;
        }
    }

    public static class ActionItem implements Serializable {
        private String actionId;
        private List<SceneItem> scene;
        /**
         * Held apart from scene: setting one never fills or updates the other, so a caller that
         * needs lookups by key must build this map itself and keep it in step with the list.
         */
        private Map<String, SceneItem> scenesMap;

        public String getActionId() {
            return this.actionId;
        }

        public List<SceneItem> getScene() {
            return this.scene;
        }

        public Map<String, SceneItem> getScenesMap() {
            return this.scenesMap;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public void setScene(List<SceneItem> scene) {
            this.scene = scene;
        }

        public void setScenesMap(Map<String, SceneItem> scenesMap) {
            this.scenesMap = scenesMap;
        }
    }

    public static class SceneItem implements Serializable {
        private List<ConditionItem> condition;
        private String eventId;
        /**
         * Free-form string that is only stored; how it joins the conditions is decided outside
         * this class.
         */
        private String logic;
        private String transmissionField;
        /**
         * Stays null when the payload has no unique block, so readers must check it before use.
         */
        private Unique unique;

        public List<ConditionItem> getCondition() {
            return this.condition;
        }

        public String getEventId() {
            return this.eventId;
        }

        public String getLogic() {
            return this.logic;
        }

        public String getTransmissionField() {
            return this.transmissionField;
        }

        public Unique getUnique() {
            return this.unique;
        }

        public void setCondition(List<ConditionItem> condition) {
            this.condition = condition;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setLogic(String logic) {
            this.logic = logic;
        }

        public void setTransmissionField(String transmissionField) {
            this.transmissionField = transmissionField;
        }

        public void setUnique(Unique unique) {
            this.unique = unique;
        }
    }

    public static class ConditionItem implements Serializable {
        private String field;
        private int id;
        /**
         * Rule is an int code and value a string; both are stored as given, with no check that
         * they fit together.
         */
        private int rule;
        private String value;

        public String getField() {
            return this.field;
        }

        public int getId() {
            return this.id;
        }

        public int getRule() {
            return this.rule;
        }

        public String getValue() {
            return this.value;
        }

        public void setField(String field) {
            this.field = field;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRule(int rule) {
            this.rule = rule;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class Unique implements Serializable {
        private List<ConditionItem> condition;
        private String logic;
        /**
         * Reads 0 if never set; no unit or range is enforced here.
         */
        private int period;

        public List<ConditionItem> getCondition() {
            return this.condition;
        }

        public String getLogic() {
            return this.logic;
        }

        public int getPeriod() {
            return this.period;
        }

        public void setCondition(List<ConditionItem> condition) {
            this.condition = condition;
        }

        public void setLogic(String logic) {
            this.logic = logic;
        }

        public void setPeriod(int period) {
            this.period = period;
        }
    }

    public static class EventSettings implements Serializable {
        /**
         * Nothing prevents two EventSettings with the same eventId in one list; any de-duplication
         * is up to the reader.
         */
        private String eventId;
        private int period;

        public String getEventId() {
            return this.eventId;
        }

        public int getPeriod() {
            return this.period;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setPeriod(int period) {
            this.period = period;
        }
    }
}
