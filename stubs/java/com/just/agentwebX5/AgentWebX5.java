// Stand-in for the AgentWebX5 library, written from the app's calls: the X5 core is not rebuilt, so it hands on to the AgentWeb stand-in and Android's WebView.
package com.just.agentwebX5;

import android.app.Activity;
import android.view.ViewGroup;

import com.just.agentweb.AgentWeb;

public class AgentWebX5 {
    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(AgentWeb.with(activity));
    }

    public static class AgentBuilder {
        private final AgentWeb.AgentBuilder builder;

        AgentBuilder(AgentWeb.AgentBuilder builder) {
            this.builder = builder;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            builder.setAgentWebParent(parent, layoutParams);
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            builder.useDefaultIndicator();
            return this;
        }

        public AgentBuilder setIndicatorColorWithHeight(int color, int heightDp) {
            builder.setIndicatorColorWithHeight(color, heightDp);
            return this;
        }

        public AgentWeb createAgentWeb() {
            return builder.createAgentWeb();
        }
    }
}
