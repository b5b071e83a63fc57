package org.dormetix.uoapi;

public class ApiKeys {
    //used to store api keys needed for interacting with the api

}
