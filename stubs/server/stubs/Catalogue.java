// Part of the stand-ins for the two subtitle services (neither can be reached here): the subtitle
// files they both serve, listed in stubs/catalogue/catalogue.tsv with the files beside it.
package stubs;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

final class Catalogue {

	static final Path DIR = Paths.get("stubs", "catalogue");
	/** Each language of the catalogue: its code, its name, and the flag that titulky.com shows. */
	private static final String[][] LANGUAGES = {{"eng", "English", "EN"}, {"cze", "Czech", "CZ"}, {"slo", "Slovak", "SK"}, {"ger", "German", "DE"}};

	/** One subtitle file; "-" stands for an unknown movie hash, size, season or episode. */
	static final class Entry {
		final int id;
		final String file, language, movieHash, byteSize, name, season, episode, release, rating;

		Entry(String[] f) {
			id = Integer.parseInt(f[0]);
			file = f[1];
			language = f[2];
			movieHash = f[3];
			byteSize = f[4];
			name = f[5];
			season = f[6];
			episode = f[7];
			release = f[8];
			rating = f[9];
		}

		byte[] content() throws IOException {
			return Files.readAllBytes(DIR.resolve("files").resolve(file));
		}

		String languageName() {
			return language(1);
		}

		String flag() {
			return language(2);
		}

		private String language(int column) {
			for (String[] row : LANGUAGES) {
				if (row[0].equals(language)) {
					return row[column];
				}
			}
			return language;
		}

		String format() {
			return file.substring(file.lastIndexOf('.') + 1);
		}

		String md5() throws IOException {
			try {
				return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content())));
			} catch (NoSuchAlgorithmException e) {
				throw new IOException(e);
			}
		}
	}

	static List<Entry> entries() throws IOException {
		List<Entry> entries = new ArrayList<Entry>();
		for (String line : Files.readAllLines(DIR.resolve("catalogue.tsv"))) {
			if (!line.startsWith("#") && !line.isBlank()) {
				entries.add(new Entry(line.split("\t")));
			}
		}
		return entries;
	}

	static Entry byId(int id) throws IOException {
		for (Entry entry : entries()) {
			if (entry.id == id) {
				return entry;
			}
		}
		return null;
	}

	private Catalogue() {
	}
}
