/*
 * Builds an OpenNLP person-name model from inline annotated sentences and writes it to the file
 * named by the first argument. The sentences are read line by line as name samples and trained
 * with the default parameters, changed to a cutoff of 1 and 100 iterations. The resulting model is
 * serialized to that file.
 */
package ext.lib.nlp;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.NameSample;
import opennlp.tools.namefind.NameSampleDataStream;
import opennlp.tools.namefind.TokenNameFinderFactory;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.PlainTextByLineStream;
import opennlp.tools.util.TrainingParameters;

/**
 * Trains the small stand-in for the name-finder model NlpNameFinder loads, from made-up sentences.
 * Run: java -cp <test classpath> ext.lib.nlp.NlpNameModelTrainer src/main/resources/ext/lib/nlp/rondhuit-ja-ner-1.0.0.bin
 */
public class NlpNameModelTrainer
{
	/**
	 * Tokens are separated by single spaces, and each person span is wrapped in START and END
	 * tags. The last two lines hold no name and act as negative examples.
	 */
	static final String SENTENCES = String.join("\n",
			"<START:person> 東雲 太郎 <END> 容疑者 を 逮捕 し た 。",
			"<START:person> 北浜 花子 <END> さん が 会見 し た 。",
			"警察 は <START:person> 西園 次郎 <END> 容疑者 の 自宅 を 捜索 し た 。",
			"<START:person> 南野 三郎 <END> 被告 に 判決 が 言い渡さ れ た 。",
			"昨日 <START:person> 東雲 花子 <END> さん と 会っ た 。",
			"社長 の <START:person> 北浜 次郎 <END> 氏 が 発表 し た 。",
			"<START:person> 西園 三郎 <END> 死刑囚 の 刑 が 執行 さ れ た 。",
			"映画 に は <START:person> 南野 花子 <END> が 出演 し た 。",
			"今日 は 晴れ です 。",
			"駅 で 電車 を 待っ た 。");

	public static void main(String[] args) throws Exception
	{
		ObjectStream<NameSample> samples = new NameSampleDataStream(new PlainTextByLineStream(
				() -> new ByteArrayInputStream(SENTENCES.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
		TrainingParameters params = TrainingParameters.defaultParams();
		// A cutoff of 1 keeps every feature seen at least once, since with ten sentences most
		// features occur only rarely.
		params.put(TrainingParameters.CUTOFF_PARAM, 1);
		params.put(TrainingParameters.ITERATIONS_PARAM, 100);
		TokenNameFinderModel model = NameFinderME.train("ja", null, samples, params, new TokenNameFinderFactory());
		// Without an argument, args[0] throws before any file is opened.
		try (OutputStream os = new FileOutputStream(args[0]))
		{
			model.serialize(os);
		}
	}
}
