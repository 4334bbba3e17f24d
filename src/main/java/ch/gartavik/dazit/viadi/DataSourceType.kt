/*
 * A two-value choice between reading from the network and reading from local disk.
 */
package ch.gartavik.dazit.viadi

/**
 * Where a data source reads its data from.
 */
enum class DataSourceType {
    NETWORK,
    DISK
}
