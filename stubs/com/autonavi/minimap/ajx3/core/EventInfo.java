// Stand-in for the AJX3 engine's EventInfo (com.autonavi.minimap.ajx3, not available here): a
// native event sent to a node of an AJX page (node id, event name, content).
package com.autonavi.minimap.ajx3.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventInfo {
    public final long nodeId;
    public final String eventName;
    public final String content;

    EventInfo(long nodeId, String eventName, String content) {
        this.nodeId = nodeId;
        this.eventName = eventName;
        this.content = content;
    }

    public static final class Builder {
        private long nodeId;
        private String eventName;
        private String content;
        private JSONObject contents;

        public Builder setNodeId(long nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(JSONObject content) {
            this.content = content == null ? null : content.toString();
            return this;
        }

        public Builder addContent(String key, Object value) {
            if (contents == null) {
                contents = new JSONObject();
            }
            try {
                contents.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public EventInfo build() {
            return new EventInfo(nodeId, eventName, content != null ? content
                    : contents != null ? contents.toString() : null);
        }
    }
}
