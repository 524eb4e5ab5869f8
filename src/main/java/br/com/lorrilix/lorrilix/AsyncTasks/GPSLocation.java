package br.com.lorrilix.lorrilix.AsyncTasks;

/**
 * Kept by SplashActivity as a field; no screen calls a member of it, so it holds none.
 */
public class GPSLocation {
}
