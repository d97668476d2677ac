/*
 * Wraps a UseSnapShotBodyModel as body; null until setBody is called.
 */
package com.ralbetra.snapshot.model;

import java.io.Serializable;

public class UseSnapshotModel implements Serializable {

  private UseSnapShotBodyModel body;

  public void setBody(UseSnapShotBodyModel body) {
    this.body = body;
  }
}
