/*
 * Names three sign-in sources: Username, Facebook and GooglePlus.
 */
package net.jalrirel.zenvafen;

enum AuthProvider {
	
	Username,
	Facebook,
	GooglePlus
	
}
