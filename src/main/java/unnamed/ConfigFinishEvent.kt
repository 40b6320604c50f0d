package unnamed

/**
 * Posted on the SDK event bus when a setup flow ends; open setup pages close on it.
 */
class ConfigFinishEvent
