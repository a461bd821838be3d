/*
 * Collects sample-to-key settings: each addKeySound call appends one KeyConfiguration, in call
 * order, to the public keyConfigurationList, whose fields mirror those of Key.
 */
package com.sysator.piano.piano.v2;

import java.util.ArrayList;
import java.util.List;

public class KeyConfigurator {

    public class KeyConfiguration {
        int soundId;
        int position;
        int from;
        int to;
    }
    public List<KeyConfiguration> keyConfigurationList;

    public KeyConfigurator()
    {
        keyConfigurationList = new ArrayList<>();
    }

    /**
     * Duplicates are kept, and nothing checks that intervalBegin is at most intervalEnd.
     */
    public void addKeySound(int musicResourceId,  int indexOfIntervalBegin, int intervalBegin, int intervalEnd) {

        KeyConfiguration keyConfiguration = new KeyConfiguration();
        keyConfiguration.soundId = musicResourceId;
        keyConfiguration.position = indexOfIntervalBegin;
        keyConfiguration.from = intervalBegin;
        keyConfiguration.to = intervalEnd;
        keyConfigurationList.add(keyConfiguration);
    }
}
