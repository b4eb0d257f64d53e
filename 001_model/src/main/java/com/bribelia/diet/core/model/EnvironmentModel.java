package com.bribelia.diet.core.model;

import com.bribelia.diet.core.EnvironmentImp;
import com.bribelia.diet.core.model.event.EnvironmentListener;

/**
 * What can be observed of an environment: the agents created in it.
 */
public interface EnvironmentModel {

    EnvironmentImp getEnvironmentImp();

    void addEnvironmentListener(EnvironmentListener l);

    String getFriendlyName();
}
