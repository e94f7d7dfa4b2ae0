// Stand-in for the Umeng SDK (com.umeng), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package com.umeng.update;

/**
 * Describes an available new version. The stand-in update check never finds one, so no
 * response is ever made.
 */
public class UpdateResponse {

    UpdateResponse() {
    }
}
