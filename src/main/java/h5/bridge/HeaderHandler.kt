package h5.bridge

/** Request header supplier a builder may hold; the container reads nothing from it. */
interface HeaderHandler
