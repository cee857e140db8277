/*
 * Empty type carried in Envelope's error field; inside this package it hides java.lang.Error.
 */
package com.privaria.easyplay.rpc;

public class Error {
}
