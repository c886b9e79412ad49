package di

// Define an interface which other classes can inherit
interface JavaSerializable : java.io.Serializable
