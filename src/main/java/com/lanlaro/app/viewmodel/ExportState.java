package com.lanlaro.app.viewmodel;

/**
 * Export progress is Idle, Exporting, Ready or Error.
 */
public abstract class ExportState {
}
