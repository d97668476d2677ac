/*
 * Write-only request body: fields are set one by one through setters and have no getters, so only
 * reflection reads them. Dates travel as strings, and any field whose setter is not called stays
 * null.
 */
package com.ralbetra.snapshot.model;

public class UseSnapShotBodyModel {

  private String acceptanceDate;
  private String createdDate;
  private String installedDate;
  private String deviceId;
  private String fileName;
  private String orgId;
  private String participantId;
  private String result;
  private String source;
  /**
   * Stays null until setCounts is called.
   */
  private UseSnapshotCounts counts;

  public void setAcceptanceDate(String acceptanceDate) {
    this.acceptanceDate = acceptanceDate;
  }

  public void setCounts(UseSnapshotCounts counts) {
    this.counts = counts;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setInstalledDate(String installedDate) {
    this.installedDate = installedDate;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public void setParticipantId(String participantId) {
    this.participantId = participantId;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public void setSource(String source) {
    this.source = source;
  }
}
