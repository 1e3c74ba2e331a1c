/*
 * A batch of work and article entries, with count held as a string beside the list.
 */
package com.quatevik.platform.util.json;

import java.util.List;

public class WorkAndAriticleData {

    public String count;

    public List<WorkAndAriticleInfo> list;

    public String getCount() {
        return count;
    }

    public List<WorkAndAriticleInfo> getList() {
        return list;
    }
}
