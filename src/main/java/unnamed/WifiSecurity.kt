package unnamed

/** How a network to join is secured: open, or with a password. */
enum class WifiSecurity { OPEN, WEP }
